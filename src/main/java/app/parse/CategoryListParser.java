/*
 * Turns JSON array strings into lists of category nodes, tags, groups and course summaries. Each
 * method has the same shape: null for null or empty input, null on any JSONException (bad JSON or
 * a required key missing from any element), and otherwise one model object per array element in
 * array order. The shared instance from getInstance keeps no parse state, so calls do not affect
 * each other.
 */
package app.parse;

import com.valdetor.jianzhu.model.CategoryGroup;
import com.valdetor.jianzhu.model.CategoryNode;
import com.valdetor.jianzhu.model.CategoryTag;
import com.valdetor.jianzhu.model.CenterContentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListParser {
	private static CategoryListParser instance;

	public static CategoryListParser getInstance() {
		if (instance == null)
			instance = new CategoryListParser();
		return instance;
	}

	/**
	 * The list is created before the input check, but null or empty input still returns null. All
	 * six keys are required, and one element missing any of them nulls the whole result, not just
	 * that element.
	 */
	public List<CategoryNode> parseCategoryNodes(String resultString) {
		List<CategoryNode> items = null;
		items = new ArrayList<CategoryNode>();
		if (resultString == null || resultString.equals(""))
			return null;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(resultString);
			for (int i = 0; i < jsonArray.length(); i++) {
				CategoryNode node = new CategoryNode();
				JSONObject obj = jsonArray.getJSONObject(i);
				node.setChildArr(obj.getString("childarr"));
				node.setId(obj.getString("id"));
				node.setName(obj.getString("name"));
				node.setParentId(obj.getString("parentid"));
				node.setState(obj.getString("state"));
				node.setParentName(obj.getString("parentname"));
				items.add(node);
			}

		} catch (JSONException e) {
			items = null;
		}
		return items;
	}

	/**
	 * Each tag needs id, name and state. For [{"id":"1","name":"A","state":"0"}] the result is a
	 * one-element list, and for [] it is an empty list, not null.
	 */
	public List<CategoryTag> parseCategoryTags(String resultString) {

		List<CategoryTag> items = null;
		if (resultString == null || resultString.equals(""))
			return null;
		items = new ArrayList<CategoryTag>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(resultString);
			for (int i = 0; i < jsonArray.length(); i++) {
				CategoryTag tag = new CategoryTag();
				JSONObject obj = jsonArray.getJSONObject(i);
				tag.setId(obj.getString("id"));
				tag.setName(obj.getString("name"));
				tag.setState(obj.getString("state"));
				items.add(tag);
			}

		} catch (JSONException e) {
			items = null;
		}
		return items;

	}

	/**
	 * Same keys and failure rules as parseCategoryTags; only the model class filled differs.
	 */
	public List<CategoryGroup> parseCategoryGroups(String resultString) {

		List<CategoryGroup> items = null;
		if (resultString == null || resultString.equals(""))
			return null;
		items = new ArrayList<CategoryGroup>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(resultString);
			for (int i = 0; i < jsonArray.length(); i++) {
				CategoryGroup group = new CategoryGroup();
				JSONObject obj = jsonArray.getJSONObject(i);
				group.setId(obj.getString("id"));
				group.setName(obj.getString("name"));
				group.setState(obj.getString("state"));
				items.add(group);
			}

		} catch (JSONException e) {
			items = null;
		}
		return items;

	}

	/**
	 * id, name, picurl and price are required. popularity and class_hour are checked with has
	 * first, so a summary without them is still added, with those setters not called. For
	 * [{"id":"3","name":"A","picurl":"u","price":"9"}] the result holds one item.
	 */
	public List<CenterContentItem> parseCourseSummaries(String resultString) {

		List<CenterContentItem> items = null;
		if (resultString == null || resultString.equals(""))
			return null;
		items = new ArrayList<CenterContentItem>();

		// 各种课程列表,有可能为空,必须有容错处理
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(resultString); // 课程列表
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				CenterContentItem item = new CenterContentItem();
				item.setId(obj.getString("id"));
				item.setName(obj.getString("name"));
				item.setPicUrl(obj.getString("picurl"));
				item.setPrice(obj.getString("price"));
				// 是否有热度popularity字段
				if (obj.has("popularity"))
					item.setPopularity(obj.getString("popularity"));
				// 是否有课时字段
				if (obj.has("class_hour"))
					item.setClassHour(obj.getString("class_hour"));

				items.add(item);
			}

		} catch (JSONException e) {
			items = null;
		}
		return items;
	}
}
