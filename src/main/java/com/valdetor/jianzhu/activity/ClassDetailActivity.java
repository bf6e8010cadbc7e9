/*
 * Shows one course's details: price, hours, title, an HTML description in a WebView, a cover image
 * and a grid of teachers. onCreate builds the image options, starts the shared ImageLoader and
 * reads the login user id. It then calls initViews, bindListeners and bindData in that order,
 * because the last two read the view fields that initViews fills. bindData takes the course and
 * its teachers from the CourseDetailStore singleton. Click handling is done by listener classes
 * that each receive this activity. TeacherAdapter feeds the teacher grid, reusing item views
 * through a ViewHolder stored as the view's tag.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.CourseInfo;
import com.valdetor.jianzhu.model.TextInfo;
import com.valdetor.jianzhu.widget.MyGridView;
import app.db.ShopCartDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import app.parse.CourseDetailStore;
import app.storage.PrefsStore;
import app.util.AppUtils2;
import app.util.BottomPopup;
import app.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Needed because initViews turns on JavaScript for the detail WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ClassDetailActivity extends BasicActivity {

	private WebView detailWebView;

	private Button buyButton;
	private Button enrollButton;
	private MyGridView teacherGrid;
	private TeacherAdapter teacherAdapter;
	private ImageButton videoBackButton;
	private DisplayImageOptions options;
	private List<TextInfo> teachers;
	/**
	 * One ImageLoader singleton loads the cover image and is also handed to the teacher adapter.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The empty CourseInfo made in onCreate is replaced by the store's course in bindData.
	 */
	CourseInfo course;
	ShopCartDao cartManager;

	private LinearLayout infoContainer;
	private TextView titleText;
	private TextView priceText;
	private TextView hourText;
	private TextView topTitleText;

	private ImageButton backButton;
	private RelativeLayout videoBackLayout;
	String coverUrl = "";
	String imageUrl = "";
	String status = "";
	String userId = "";

	private TextView comboText;
	ImageView telephoneImage;
	BottomPopup callPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_class_to_detail_ui);
		course = new CourseInfo();
		cartManager = ShopCartDao.getInstance(this);
		teachers = new ArrayList<TextInfo>();
		options = ImageLoaderHelper.getInstance().buildOptions(R.drawable.famer_det);
		// This replaces the options built just above, so the cover and teacher images load with
		// the options built from R.drawable.temp.
		options = ImageLoaderHelper.getInstance().buildOptions(R.drawable.temp);
		// The loader is initialised here, before bindData asks it to display any image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// getLoginState returns an array, and element 0 is taken as the user id.
		userId = PrefsStore.getInstance().getLoginState(this)[0];
		status = "normal";
		initViews();
		bindListeners();
		bindData();

		ArchitectureApplication.getInstance().registerActivity(this);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.class_title);
		priceText = (TextView) findViewById(R.id.class_price);
		hourText = (TextView) findViewById(R.id.class_hour);
		infoContainer = (LinearLayout) this.findViewById(R.id.class_ls);

		detailWebView = (WebView) findViewById(R.id.classdetailwebview);
		WebSettings settings = detailWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Paired with the charset in the mime type that bindData passes to loadData, so Chinese
		// text in the HTML decodes correctly.
		settings.setDefaultTextEncodingName("UTF-8");
		detailWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		teacherGrid = (MyGridView) findViewById(R.id.teacher_gv);
		backButton = (ImageButton) findViewById(R.id.back);
		topTitleText = (TextView) findViewById(R.id.top_title);
		comboText = (TextView) findViewById(R.id.tao_can);
		videoBackLayout = (RelativeLayout) findViewById(R.id.video_back_re);
		buyButton = (Button) findViewById(R.id.buyclass_to_shopcart);
		videoBackButton = (ImageButton) findViewById(R.id.video_back);
		telephoneImage = (ImageView) findViewById(R.id.telephone);

	}

	private void bindData() {
		// Expects the store to hold a course: its getters are called without a null check.
		course = CourseDetailStore.getInstance().getCourseInfo();
		teachers = CourseDetailStore.getInstance().getTeachers();
		// Each view is null-checked, so a layout without that id skips the step instead of
		// crashing.
		if (priceText != null) {
			// A price of "99" is shown as "￥99".
			priceText.setText("￥" + course.getPrice());
		}
		if (hourText != null) {
			hourText.setText(course.getHours());
		}

		if (detailWebView != null) {
			detailWebView.loadData(course.getDetailHtml(),
					"text/html;charset=UTF-8", null);
		}

		if (titleText != null) {
			titleText.setText(course.getTitle());
		}
		// Unlike the other steps, this one has no null guard, because addCourseImage uses
		// infoContainer directly.
		addCourseImage(course.getImageUrl());
		if (teacherGrid != null) {

			teacherAdapter = new TeacherAdapter(this);
			teacherAdapter.setTeachers(teachers);
			teacherAdapter.setImageLoader(options, imageLoader);
			teacherGrid.setAdapter(teacherAdapter);
		}
		if (videoBackLayout != null) {
			videoBackLayout.setOnClickListener(new EmptyClickListener(this));
		}

		if (videoBackButton != null) {
			// 视频播放返回按钮
			videoBackButton.setOnClickListener(new DetailCloseListener(this));
		}
	}

	private void bindListeners() {

		if (telephoneImage != null) {
			telephoneImage.setOnClickListener(new ShowPopupListener(this));
		}
		if (enrollButton != null) {
			enrollButton.setOnClickListener(new DetailFinishListener(this));
		}

		if (backButton != null) {
			backButton.setOnClickListener(new DetailBackListener(this));
		}
		if (topTitleText != null) {
			// The screen title is set here rather than in bindData.
			topTitleText.setText("课程详情");
		}
		if (comboText != null) {
			comboText.setOnClickListener(new OpenShopListener(this));
		}
		if (buyButton != null) {
			buyButton.setOnClickListener(new AddToCartListener(this));
		}

	}

	/**
	 * Wraps the image in a padded LinearLayout holding a RelativeLayout, then appends it to
	 * infoContainer, so each call adds one more image block.
	 */
	private void addCourseImage(String url) {

		infoContainer.setBackgroundResource(R.drawable.info_bg);
		RelativeLayout newRe = new RelativeLayout(this);

		// This one params object is set on both image_bg and newRe, so each is centred in its
		// parent.
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ImageView image_bg = new ImageView(this);
		image_bg.setLayoutParams(centerParams);
		ImageView image = new ImageView(this);
		// Loading starts before the view is attached; the loader fills it in when the image
		// arrives.
		imageLoader.displayImage(url, image, options);
		// Sizes are raw pixels: a 720-pixel-wide screen gets 384x249, and a 480-pixel screen gets
		// 226x127.
		if (AppUtils2
				.getScreenWidth(this) > 480) {
			image.setLayoutParams(new ViewGroup.LayoutParams(384,
					249));
		} else {
			image.setLayoutParams(new ViewGroup.LayoutParams(226,
					127));
		}

		LinearLayout newL = new LinearLayout(this);

		LinearLayout.LayoutParams newLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		newL.setPadding(30, 10, 0, 10);
		newL.setLayoutParams(newLP);

		newRe.setLayoutParams(centerParams);
		newRe.addView(image);
		// Added after the image, so image_bg is drawn on top of it.
		newRe.addView(image_bg);

		newL.addView(newRe);
		infoContainer.addView(newL);

	}

	class TeacherAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private ArrayList<TextInfo> teachers;

		public TeacherAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setTeachers(List<TextInfo> teachers) {
			// The cast means the list passed in must be an ArrayList; any other List type throws
			// ClassCastException.
			this.teachers = (ArrayList<TextInfo>) teachers;
		}

		public ArrayList<TextInfo> getTeachers() {
			return teachers != null ? teachers : null;
		}

		private ImageLoader imageLoader;

		private DisplayImageOptions imageOptions;

		public void setImageLoader(DisplayImageOptions options,
                                   ImageLoader loader) {
			this.imageOptions = options;
			this.imageLoader = loader;
		}

		@Override
		public int getCount() {

			// Until setTeachers supplies a list, the grid shows no items.
			return teachers != null ? teachers.size() : 0;
		}

		@Override
		public Object getItem(int i) {

			return teachers != null ? teachers.get(i) : null;
		}

		@Override
		public long getItemId(int i) {

			// The item's position serves as its id.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// 复用
			ViewHolder viewHolder;

			// A recycled view that carries a tag reuses its holder, skipping inflation and view
			// lookups.
			if (view != null && view.getTag() != null) {
				viewHolder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.fteacher_item, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}

			viewHolder.getName().setText(teachers.get(i).getName());
			viewHolder.getTitle().setText(teachers.get(i).getTitle());
			// setImageLoader must have run before the grid draws. Each teacher's image must be
			// non-null, since toString is called on it.
			imageLoader.displayImage(teachers.get(i).getImage().toString(), viewHolder.getImage(),
					imageOptions);
			return view;
		}

		/**
		 * 仅仅持有视图对象
		 */
		public class ViewHolder {

			public ImageView image;
			public TextView title;
			public TextView name;

			/**
			 * The three child views are looked up once per inflated item view.
			 */
			public ViewHolder(View convertView) {
				title = (TextView) convertView.findViewById(R.id.ft_title);
				name = (TextView) convertView.findViewById(R.id.ft_name);
				image = (ImageView) convertView.findViewById(R.id.ft_image);
			}

			public TextView getTitle() {
				return title;
			}

			public void setTitle(TextView title) {
				this.title = title;
			}

			public TextView getName() {
				return name;
			}

			public void setName(TextView name) {
				this.name = name;
			}

			public ImageView getImage() {
				return image;
			}

			public void setImage(ImageView image) {
				this.image = image;
			}

		}
	}

}
