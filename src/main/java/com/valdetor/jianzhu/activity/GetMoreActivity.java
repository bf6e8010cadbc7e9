/*
 * Shows a course list whose request and parsing depend on the intent's "type" and "BK" extras.
 * onCreate reads the extras, binds views, creates the handler and calls loadCourseList.
 * loadCourseList picks one of the URL builders and hands a task made by createHandlerTask with the
 * handler to the shared TaskExecutor. The loadListData override chooses a CatalogParser method by
 * source. Sort tabs and touches on the retry layout both rerun loadCourseList. Item clicks look up
 * the course id in the adapter that matches source and open BuyClassDetial.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.adapter.ChapterListAdapter;
import com.valdetor.jianzhu.adapter.SearchChapterAdapter;
import com.valdetor.jianzhu.adapter.SearchClassAdapter;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.ClassGroup;
import com.valdetor.jianzhu.model.ShopCourse;
import com.valdetor.jianzhu.model.SubjectCourses;
import com.valdetor.jianzhu.net.CourseApi;
import app.parse.CatalogParser;
import app.storage.PrefsStore;
import app.util.AppUtils2;
import app.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.util.TaskExecutor;
import app.util.UserPrefs;

import java.util.ArrayList;
import java.util.Map;

public class GetMoreActivity extends BaseActivity {

	// UI elements
	ListView listView;
	private Button hotButton, newButton, priceButton;
	private LinearLayout typeLayout;
	RelativeLayout containerLayout;

	// data state

	String source = null;
	
	/**
	 * Taken from the "bcid" extra, or -1 when absent; it is sent as either the bcid or the kmid
	 * parameter, depending on source.
	 */
	private int bcId;
	private String courseId;
	private String sortOrder = "0";
	private boolean loading = false;
	/**
	 * Set once the loading overlay has been added to containerLayout, so repeated loadCourseList
	 * calls never add it twice.
	 */
	boolean overlayAdded = false;

	private Handler handler;

	private String type;
	/** Base API url. */
	private String url;

	private String defaultSort = "1";
	/**
	 * The sort parameter for the current tab, set in onClick: "rq" for hot, "jg" for price, "ks"
	 * for new; the initial "rq" matches the hot tab.
	 */
	private String sortKey = "rq";

	/** Display options for the list images. */
	DisplayImageOptions displayOptions;

	// data holders
	SearchClassAdapter listAdapter;
	SearchChapterAdapter bcAdapter;
	ChapterListAdapter kmAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideSearch();
		this.inflateContent(R.layout.getmore_activity);

		bcId = getIntent().getIntExtra("bcid", -1);

		url = getIntent().getStringExtra("url");
		// The URL builders, loadListData and onItemClick call equals on this value, so they rely
		// on the "BK" extra being present.
		source=getIntent().getStringExtra("BK");
		// Order matters: initData finds the views and initViews creates the handler before
		// loadCourseList uses typeLayout, containerLayout and handler.
		initData();
		initViews();
		initLoadingLayouts(this.getApplicationContext());
		initListeners();
		loadCourseList();
		this.displayOptions = ImageLoaderHelper.getInstance().buildOptions(
				R.drawable.smallclass_def);

		ArchitectureApplication.getInstance().registerActivity(this);
	}

	/** Starts loading the course list for the current type and sort key. */
	private void loadCourseList() {
		// Adds the loading overlay before any request starts; this runs on every reload, including
		// tab clicks and retries.
		initPresenter();

		Intent intent = this.getIntent();
		type = intent.getStringExtra("type");
		intent.getStringExtra("title");
		this.setTitleText("课程列表");

		// An empty type returns before the adapters at the end are created, which is why
		// onItemClick checks them for null.
		if (isEmpty(type)) {
			return;
		} else if (type.equals("local")) {
			// The stored exam array holds eid at index 0 and cid at index 1, both boxed as
			// Integer.
			Object[] data = PrefsStore.getInstance().getExam(this);
			int eid = ((Integer) (data[0])).intValue();
			int cid = ((Integer) (data[1])).intValue();
			typeLayout.setVisibility(View.GONE);
			// "bc" and "km" both request related courses by class and differ only in the parameter
			// name passed; any other source goes through the flag search.
			if(source.equals("bc")){
				this.loadByClass(cid, eid, bcId, "bcid");
			}else if(source.equals("km")){
			this.loadByClass(cid, eid, bcId, "kmid");
			}else{
				String search = intent.getStringExtra("id");
				String flag = intent.getStringExtra("flag");
				this.loadByFlag(flag, search);
			}
		} else if (type.equals("nomal")) {
			// A "search" source hides the tabs and always sorts by price; every other source shows
			// the tabs and uses the current sortKey.
			if(source.equals("search")){
				typeLayout.setVisibility(View.GONE);
				this.loadSorted("jg");
			}else{
			this.typeLayout.setVisibility(View.VISIBLE);
			this.loadSorted(sortKey);
			}
			
		} else if (type.equals("teacher")) {
			String search = intent.getStringExtra("id");
			String flag = intent.getStringExtra("flag");

			String areaId = UserPrefs.getUserArea(
					getApplicationContext()).get("id");
			this.loadTeacher(flag, search, areaId);
		}

		bcAdapter = new SearchChapterAdapter(getApplicationContext());
		kmAdapter = new ChapterListAdapter(getApplicationContext());
		listAdapter = new SearchClassAdapter(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.category_btn:
			onBackPressed();
			break;
		// sortKey must be set before loadCourseList, because loadSorted reads the field.
		case R.id.more_price:
			updateTabs(v);
			sortKey = "jg";
			priceButton.setBackgroundResource(R.drawable.pricedown);
			loadCourseList();
			break;
		case R.id.more_hot:
			updateTabs(v);
			sortKey = "rq";
			loadCourseList();
			break;
		case R.id.more_new:
			updateTabs(v);
			sortKey = "ks";
			newButton.setBackgroundResource(R.drawable.new_down);
			loadCourseList();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the shared set of shown image URLs kept by FadeInImageListener before leaving
		// this screen.
		FadeInImageListener.shownImageUrls.clear();
		super.onBackPressed();
	}

	/**
	 * The parameter shadows the sortKey field; loadCourseList passes either the field or a fixed
	 * "jg".
	 */
	private void loadSorted(String sortKey) {
		TaskExecutor.getInstance().execute(
				createHandlerTask(handler, buildSortUrl(sortKey)));
	}

	private void loadByClass(int cid, int eid, int bdi, String bid) {
		TaskExecutor.getInstance().execute(
				createHandlerTask(handler, buildClassUrl(cid, eid, bdi, bid)));
	}

	private void loadByFlag(String flag, String search) {
		TaskExecutor.getInstance().execute(
				createHandlerTask(handler, buildSearchUrl(flag, search)));
	}

	private void loadTeacher(String flag, String search, String areaId) {
		TaskExecutor.getInstance().execute(
				createHandlerTask(handler, buildPriceUrl(flag, search, areaId)));
	}

	// Private
	// ----------------------------------------------------------------------------

	private String buildClassUrl(int cid, int eid, int bdi, String bid) {
		// CourseApi builds the URL from cid, eid, the id and the parameter name, which is "bcid"
		// or "kmid".
		return new CourseApi().buildRelatedCoursesUrl(cid, eid, bdi, bid);
	}

	private String buildSearchUrl(String flag, String search) {
		String apiPath = url;
		  Log.e("BK", "BK = "+ source);
		// Only "bc" uses the bcid parameter; "km", "hot" and any other source all use kmid. For
		// example, source "km" with bcId 5 yields url + "&kmid=5&xg=yes".
		if(source.equals("bc")){
			 apiPath = url + "&bcid=" + bcId + "&xg=yes";
		}else if(source.equals("km")){
			 apiPath = url + "&kmid=" + bcId + "&xg=yes";
		}else if(source.equals("hot")){
			 apiPath = url + "&kmid=" + bcId + "&xg=yes";
		}else{
			 apiPath = url + "&kmid=" + bcId + "&xg=yes";
		}
		
		return apiPath;
	}

	private String buildSortUrl(String sortKey) {
		String apiPath = url;
		// Same branching as buildSearchUrl, but with a sort parameter appended: source "bc", bcId
		// 3 and sortKey "rq" yield url + "&bcid=3&by=rq".
		if(source.equals("bc")){
			apiPath = url + "&bcid=" + bcId + "&by=" + sortKey;
		}else if(source.equals("km")){
			apiPath = url + "&kmid=" + bcId + "&by=" + sortKey;
		}else if(source.equals("hot")){
			apiPath = url + "&kmid=" + bcId + "&by=" + sortKey;
		}else{
			apiPath = url + "&kmid=" + bcId + "&by=" + sortKey;
		}
		
		return apiPath;
	}

	/**
	 * Build API path that requests data
	 */
	private String buildPriceUrl(String flag, String search, String areaId) {
		String apiPath = url;
		// Same shape as buildSortUrl, with the sort fixed to "jg".
		if(source.equals("bc")){
			 apiPath = url + "&bcid=" + bcId + "&by=jg";
		}else if(source.equals("km")){
			 apiPath = url + "&kmid=" + bcId + "&by=jg";
		}else if(source.equals("hot")){
			 apiPath = url + "&kmid=" + bcId + "&by=jg";
		}else{
			 apiPath = url + "&kmid=" + bcId + "&by=jg";
		}
		
		return apiPath;
	}

	// Initialization
	// ----------------------------------------------------------------------------

	@Override
	void initData() {
		this.hotButton = (Button) this.findViewById(R.id.more_hot);
		this.newButton = (Button) this.findViewById(R.id.more_new);
		this.priceButton = (Button) this.findViewById(R.id.more_price);
		this.containerLayout = (RelativeLayout) this
				.findViewById(R.id.jiangzuo_layout);
		this.listView = (ListView) this.findViewById(R.id.more_list);
		this.typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		this.listView.setDividerHeight(0);
	}

	// Binding UI
	// ----------------------------------------------------------------------------

	@Override
	void initListeners() {
		hotButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		priceButton.setOnClickListener(this);
		this.getCategoryButton().setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
		this.getRegainDataLayout().setOnTouchListener(this);
	}

	/**
	 * Resets the tabs that were not clicked; onClick then sets the clicked price or new tab's own
	 * background, while the hot tab's background is set here.
	 */
	private void updateTabs(View v) {
		if (v == priceButton) {
			newButton.setBackgroundResource(R.drawable.newdown);
			hotButton.setBackgroundResource(R.drawable.hotdown);
		}
		if (v == newButton) {
			priceButton.setBackgroundResource(R.drawable.pricenonel);
			hotButton.setBackgroundResource(R.drawable.hotdown);
		}
		if (v == hotButton) {
			priceButton.setBackgroundResource(R.drawable.pricenonel);
			hotButton.setBackgroundResource(R.drawable.hotpass);
			newButton.setBackgroundResource(R.drawable.newdown);
		}
	}

	@Override
	void initViews() {
		// The handler must exist before loadCourseList, because every load method passes it to
		// createHandlerTask.
		this.handler = new GetMoreHandler(this);
	}

	@Override
	ArrayList<? extends Object> loadListData(String content) {

		CatalogParser parser = new CatalogParser();
	

		// "bc" parses class batches and "km" parses subject courses; "search" and all other
		// sources parse plain courses.
		if(source.equals("bc")){
			return parser.parseClassBatches(content);
		}else if(source.equals("km")){return parser.parseSubjectCourses(content);}else if(source.equals("search")){
			return	parser.parseCourses(content);
		}else{return parser.parseCourses(content);}
		
		
		
			
	}

	@Override
	Map<String, ? extends Object> loadMapData(String content) {
		// This screen provides no map-shaped data, so it returns null.
		return null;
	}

	// Receive messages
	// ----------------------------------------------------------------------------

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		int classId = 0;
		if(source.equals("bc")){
			// Only the first section is read, so position indexes into that group's items; "km"
			// likewise reads the first category's data.
			if(bcAdapter==null||bcAdapter.getSections()==null) return;
			classId = ((ShopCourse) ((ClassGroup) bcAdapter.getSections().get(0)).getItems().get(position)).getId();
		}else if(source.equals("km")){
			if(kmAdapter==null||kmAdapter.getCategories()==null) return;
			classId = ((ShopCourse) ((SubjectCourses) kmAdapter.getCategories().get(0)).getData().get(position)).getId();
			
		}else{
			if(listAdapter==null||listAdapter.getItems()==null) return;
			classId = ((ShopCourse) listAdapter.getItems().get(position)).getId();
		}
			
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("id", classId);
		// The "isClasses" extra is added only for the "nomal" type.
		if (type.equals("nomal")) {
			intent.putExtra("isClasses", "nomal");
		}
		intent.putExtra("BK", source);
		intent.setClass(getApplicationContext(), BuyClassDetial.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// Others
	// ----------------------------------------------------------------------------

	@Override
	void initPresenter() {
		if (!overlayAdded) {
			this.containerLayout.addView(this.getNetLoadingLayout(),
					AppUtils2.createCenteredLayoutParams());
			overlayAdded = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(this);
	}

	/**
	 * Removes the retry, loading and no-data overlays from containerLayout without requesting a
	 * new layout pass.
	 */
	void removeOverlays() {
		containerLayout.removeViewInLayout(this.getRegainDataLayout());
		containerLayout.removeViewInLayout(this.getNetLoadingLayout());
		containerLayout.removeViewInLayout(this.getNoDataLayout());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the retry layout clears all overlays and reloads; returning false lets the
		// touch continue to other handlers.
		removeOverlays();
		loadCourseList();
		return false;
	}

}
