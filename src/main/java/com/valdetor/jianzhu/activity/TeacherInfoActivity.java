/*
 * Shows a teacher's name, title and HTML description. onCreate binds the views, wires the back
 * button and copies the three strings from the intent extras. onStart then pushes them into the
 * views, so the display is refreshed each time the screen becomes visible. The description is
 * rendered in a WebView with JavaScript enabled.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;

@SuppressLint("SetJavaScriptEnabled")
public class TeacherInfoActivity extends BasicActivity {
    private TextView nameView;
    private TextView titleView;
    private WebView infoView;
    private ImageButton backButton;
    private TextView topTitleView;

    private Bundle extras;
    private String teacherName;
    private String teacherTitle;
    private String teacherInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_info_ui);
        ArchitectureApplication.getInstance().registerActivity(this);
        findViews();
        initListeners();
        
        extras = getIntent().getExtras();
        // Without extras all three fields stay null and the views are filled with null values.
        if (extras != null){
            teacherName = extras.getString("teacher_name");
            teacherInfo = extras.getString("teacher_info");
            teacherTitle = extras.getString("teacher_title");
        }
    }

    private void showInfo() {
        if (topTitleView != null) {
            topTitleView.setText("教师详情");
        }

        if (infoView != null) {
            // The charset is carried in the MIME type, which is why the encoding argument is null.
            infoView.loadData(teacherInfo, "text/html;charset=UTF-8", null);
        }
        if (nameView != null) {
            nameView.setText(teacherName);
        }

        if (titleView != null) {
            titleView.setText(teacherTitle);
        }
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.teacher_title);
        nameView = (TextView) findViewById(R.id.teacher_name);

        backButton = (ImageButton) findViewById(R.id.back);
        topTitleView = (TextView) findViewById(R.id.top_title);
        infoView = (WebView) findViewById(R.id.teacher_info);

        // Unlike the other methods, this assumes the layout contains teacher_info, since
        // getSettings is called without a null check.
        WebSettings ws = infoView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("UTF-8");
        infoView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    }

    private void initListeners() {
        if (backButton != null) {
            backButton.setOnClickListener(new TeacherInfoBackClickListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back finishes the screen but leaves result false; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    protected void onStart(){
        super.onStart();
        // Runs after onCreate has read the extras, so the fields are already populated.
        showInfo();
    }

}
