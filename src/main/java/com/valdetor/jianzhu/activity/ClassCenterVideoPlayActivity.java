/*
 * Plays a course's lesson videos above a list of those lessons, loading the list on a worker and
 * switching lessons when an entry is tapped. onCreate builds the views and player, starts a
 * one-second timer whose ticks reach VideoHandler to refresh the seek bar and remaining time, and
 * submits VideoUrlTask, which reports back through the static messageHandler. When lessons arrive,
 * playFirst may start the first one through play(), which resets the player and prepares it
 * asynchronously; onPrepared then resumes from the position saved in StudyStore. The isPrepared
 * flag is shared by the ticker, the play button and seeking, so they only touch the player between
 * onPrepared and surfaceDestroyed.
 */
package com.valdetor.jianzhu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.adapter.LessonListAdapter;
import com.valdetor.jianzhu.adapter.VideoPopupAdapter;
import com.valdetor.jianzhu.model.LessonDetail;
import com.valdetor.jianzhu.model.StorageUtils;
import com.valdetor.jianzhu.model.UserProfile;
import com.valdetor.widget.util.LoadingDialog;
import app.db.StudyStore;
import app.parse.CourseDetailStore;
import app.player.VideoPlayer;
import app.util.AppUtils2;
import app.util.AuditionLauncher;
import app.util.ConvertUtils;
import app.util.DropDownMenu;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the player callbacks itself, so surfaceCreated registers this activity as the
 * buffering and prepared listener, and the play button's clicks come to onClick below.
 */
public class ClassCenterVideoPlayActivity extends BasicActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, OnClickListener {

    ImageView shupingimage;
    RelativeLayout player_r1;
    RelativeLayout r2;
    VideoPlayer mVideoPlayer;
    SurfaceView player_SurfaceView;
    private SurfaceHolder surfaceHolder;
    ImageView player_btnPlay;
    ProgressBar player_bufferProgressBar;
    TextView player_Duration;
    SeekBar player_skbProgress;
    private ImageView player_full;
    private RelativeLayout player_BottomLayout;
    private TextView player_subtitleText;
    private RelativeLayout backLayout;
    private ListView downLoadList;
    private TextView timeTxt;
    private WindowManager wm;
    /**
     * Screen width and height in pixels, read once in onCreate and reused by every portrait layout
     * reset; rotation does not reassign them.
     */
    int width;
    int hight;
    private ImageButton download_manger;
    private ImageButton download;
    PopupWindow downMengLayout;
    /**
     * Two thirds of the screen height, used only to size the download popup; for example, a height
     * of 1920 gives 1280.
     */
    private int videoheight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        hight = wm.getDefaultDisplay().getHeight();
        // Integer math multiplies first, so 1920 * 2 / 3 = 1280 with no early truncation to zero.
        videoheight = hight * 2 / 3;
        setContentView(R.layout.activity_class_centervideoplay_ui);
        classId = getIntent().getStringExtra("classId");
        lessons = new ArrayList<UserProfile>();
        // This must be assigned before VideoUrlTask is submitted, because the worker posts its
        // result here.
        messageHandler = new MessageHandler();
        findPlayerView();
        initVideoListener();
        // mHandler must exist before initPlayerData schedules the task with no delay. Otherwise
        // the first tick may post to a null handler.
        initcore();
        // Sizes the video area to the full width and one third of the height before any video is
        // known, so the portrait layout is in place from the start.
        setVideoParms(width, hight);
        initPlayerTask();// 绑定进度条动态刷新task
        initPlayerData();// 绑定进度条信息
        findViews();// 找界面各个组件
        initListener();
        showLoading();
        TaskExecutor.getInstance().execute(new VideoUrlTask(this));
    }

    private LoadingDialog dialog = null;

    /**
     * Creates the dialog lazily and keeps it until hideLoading clears the field, so repeated calls
     * before the lessons load reuse one dialog.
     */
    private void showLoading() {
        if (dialog == null) {
            dialog = LoadingDialog.create(this);
            dialog.setCancelable(true);
            dialog.setMessage("loading");
        }
        dialog.show();
    }

    /**
     * Setting the field to null means the next showLoading builds a fresh dialog, since a
     * dismissed one is not reused.
     */
    private void hideLoading() {
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Lesson list shared by the list adapter, the popup adapter and the click listeners; it is
     * reloaded from CourseDetailStore in onStart and again when message 6 arrives.
     */
    List<UserProfile> lessons;
    LessonListAdapter classAdapter;

    /**
     * Starts the first lesson only when the user is logged in, the list is not empty and the first
     * entry's getMajor is "0". The lesson's URL and key come from parsing its getNickname text
     * with AuditionLauncher. The list entry is marked current even when the URL is rejected and
     * nothing plays.
     */
    private void playFirst() {
        if (AppUtils2.isLoggedIn(this) && lessons != null && lessons.size() > 0
                && lessons.get(0).getMajor().equals("0")) {
            String title = lessons.get(0).getNickname();
            LessonDetail lesson = AuditionLauncher.parseParams(title);
            videoPath = lesson.getVideoUrl();
            videoId = lesson.getVideoKey();
            // Playback starts only for a non-empty URL that is not the marker string compared
            // here; otherwise the placeholder image and buffering bar stay as they are.
            if (videoPath != null && !videoPath.equals("")&&!videoPath.equals("CCEROR")) {
                shupingimage.setVisibility(View.GONE);
                player_bufferProgressBar.setVisibility(View.VISIBLE);
                // Passing false makes play() look up the playback key and set the source before
                // preparing.
                play(videoPath, videoId, false);
                setVideoParms(width, hight);
                player_btnPlay.setImageResource(R.drawable.btn_pause);
            }
            classAdapter.setCurrentLessonId(lessons.get(0).getGrade());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 37 is the result DownMangerVideoPlayActivity finishes with.
        switch (resultCode) {
            case 37:
                playFirst();
                break;
        }
    }

    /**
     * Runs after onCreate, so classAdapter already exists whenever the list view was found;
     * returning from another screen picks up any lessons that screen stored.
     */
    @Override
    protected void onStart() {
        super.onStart();
        lessons = CourseDetailStore.getInstance().getCourseLessons();
        classAdapter.setLessons(lessons);
        if (!AppUtils2.isLoggedIn(this)) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the controls were hidden by a PLAYER_HIDEN tick, the buffering spinner is hidden
        // again as the screen comes back.
        if (ishidden) {
            player_bufferProgressBar.setVisibility(View.GONE);
        }
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a playing video is paused, and the button icon is switched so the next tap resumes
        // it.
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            player_btnPlay.setImageResource(R.drawable.btn_play);
        }
        AVAnalytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the task stops further progress ticks before the player is released and set
        // to null.
        playerTask.cancel();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Does nothing until the player reports a positive duration, so the bottom bar can't be hidden
     * before a video has loaded; ishidden records the choice for onResume.
     */
    void setControlsVisibility(int visibility, boolean isHidden) {
        if (mVideoPlayer != null && mVideoPlayer.getDuration() > 0) {
            ishidden = isHidden;
            player_BottomLayout.setVisibility(visibility);
        }
    }

    private void findPlayerView() {
        player_SurfaceView = (SurfaceView) findViewById(R.id.player_SurfaceView);
        player_btnPlay = (ImageView) findViewById(R.id.player_btnPlay);
        player_bufferProgressBar = (ProgressBar) findViewById(R.id.player_bufferProgressBar);
        player_full = (ImageView) findViewById(R.id.player_full);
        player_Duration = (TextView) findViewById(R.id.player_Duration);
        player_Duration.setText(ConvertUtils.formatDuration(0));
        player_r1 = (RelativeLayout) findViewById(R.id.player_r1);
        player_skbProgress = (SeekBar) findViewById(R.id.player_skbProgress);
        player_skbProgress.setOnSeekBarChangeListener(VideoProgressListener);
        player_BottomLayout = (RelativeLayout) findViewById(R.id.player_BottomLayout);
        player_subtitleText = (TextView) findViewById(R.id.player_subtitleText);
        r2 = (RelativeLayout) findViewById(R.id.r2);
        surfaceHolder = player_SurfaceView.getHolder();
        surfaceHolder.addCallback(this);
        player_SurfaceView.setOnTouchListener(mTouchListener);
        // The push-buffers type lets the media player draw straight into the surface, as older
        // Android versions require.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        player_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDisplayRotation returns the display rotation, so only the natural portrait
                // rotation 0 requests landscape.
                if (getDisplayRotation(ClassCenterVideoPlayActivity.this) == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // The top-level listener also resizes the video, so it replaces the one above.
        player_full.setOnClickListener(new OrientationToggleListener(this));
        shupingimage = (ImageView) findViewById(R.id.shuping_image);
    }

    /**
     * The task only posts a message, because it runs on the Timer's own thread; VideoHandler then
     * updates the views on the main thread.
     */
    private void initPlayerTask() {
        playerTask = new TimerTask() {
            @Override
            public void run() {
                if (mVideoPlayer != null) {
                    mHandler.sendEmptyMessage(Constants.PLAYER_UPTETIME);
                }
            }
        };
    }

    private void initPlayerData() {
        // The zero delay means the first tick can fire before mVideoPlayer is assigned two lines
        // below; the null check in the task skips that tick.
        timer.schedule(playerTask, 0, 1000);
        isPrepared = false;
        mVideoPlayer = new VideoPlayer();
        mVideoPlayer.reset();
    }

    private Map<String, Integer> definitionInfo;

    /**
     * Stops and resets the player, then prepares it asynchronously; onPrepared continues from
     * there. With isHistory false, the key from ArchitectureApplication must be non-null for a
     * source to be set. Any exception is swallowed, so a failed start leaves the buffering spinner
     * visible and no error is shown.
     */
    final void play(String videoUrl, String videoId, boolean isHistory) {
        try {
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.stop();
            }
            mVideoPlayer.reset();
            if (!isHistory) {
                String key = ArchitectureApplication.getInstance().resolveKey(videoId);
                if (key != null) {
                    mVideoPlayer.setSource(videoUrl, videoId, ArchitectureApplication.getInstance().resolveKey(videoId), this);
                }
            }
            mVideoPlayer.prepareAsync();
        } catch (Exception e1) {
        }
    }

    /**
     * Both views get one shared params object, full width by one third of the height; for example,
     * 1080 x 1920 gives 1080 x 640. Because the object is shared, the CENTER_HORIZONTAL rule added
     * after the first assignment also ends up in player_r1's params.
     */
    void setVideoParms(int w, int h) {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w, h * 1 / 3);
        player_r1.setLayoutParams(rl);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        player_SurfaceView.setLayoutParams(rl);
    }

    private void initcore() {
        // 定义一个消息传送
        mHandler = new VideoHandler();
    }

    private void initVideoListener() {
        player_btnPlay.setOnClickListener(this);
    }

    /**
     * Returning true consumes every touch on the video surface, so no gesture reaches views
     * underneath it.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    private void findViews() {
        downLoadList = (ListView) findViewById(R.id.downLoadList);
        no_class_re = (RelativeLayout) findViewById(R.id.no_class_re);
        initGridView();
    }

    private ImageButton imag_back;
    private TextView back_textview;

    /**
     * The adapter and item listener are only attached when the list view is in the layout. Later
     * calls on classAdapter, as in onStart and playFirst, depend on that.
     */
    private void initGridView() {
        backLayout = (RelativeLayout) findViewById(R.id.backrelative);
        download_manger = (ImageButton) findViewById(R.id.download_manger);
        download = (ImageButton) findViewById(R.id.download);
        imag_back = (ImageButton) findViewById(R.id.imag_back);
        back_textview = (TextView) findViewById(R.id.back_textview);
        if (downLoadList != null) {
            classAdapter = new LessonListAdapter(lessons, this);
            downLoadList.setAdapter(classAdapter);
            downLoadList.setOnItemClickListener(new com.valdetor.jianzhu.activity.ClassCenterLessonClickListener(this));
        }
    }

    /**
     * Switches playback to the tapped lesson when the user is logged in. A lesson with no video
     * URL shows the placeholder image and stops any running video instead; taps past the end of
     * the list are ignored.
     */
    public class LessonListItemClickListener implements  AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < lessons.size() && AppUtils2.isLoggedIn(ClassCenterVideoPlayActivity.this)) {
                String lessonid = lessons.get(position).getGrade();
                classAdapter.setCurrentLessonId(lessonid);
                String title = lessons.get(position).getNickname();
                LessonDetail lesson = AuditionLauncher.parseParams(title);
                if (lesson.getVideoUrl()==null){
                    shupingimage.setVisibility(View.VISIBLE);
                    player_bufferProgressBar.setVisibility(View.GONE);
                    if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                        mVideoPlayer.stop();
                    }

                }else{
                    shupingimage.setVisibility(View.GONE);
                    videoPath = lesson.getVideoUrl();
                    // The URL and id come from the LessonDetail parsed from the lesson's nickname
                    // text.
                    videoId = lesson.getVideoId();
                    play(videoPath, videoId, false);
                }
            }
        }
    }

    private void initListener() {
        if (back_textview != null) {
            back_textview.setOnClickListener(new com.valdetor.jianzhu.activity.ClassCenterBackClickListener(this));
        }
        if (imag_back != null) {
            imag_back.setOnClickListener(new com.valdetor.jianzhu.activity.BackWithAnimListener(this));
        }

        // Tapping the header area closes the screen without the slide animation that imag_back
        // uses.
        backLayout.setOnClickListener(new com.valdetor.jianzhu.activity.CloseClickListener(this));

        download_manger.setOnClickListener(new com.valdetor.jianzhu.activity.LoginPromptClickListener(this));
        download.setOnClickListener(new com.valdetor.jianzhu.activity.DownloadClickListener(this));
        findViewById(R.id.class_detail).setOnClickListener(new ClassDetailOpenListener(this));
    }

    /**
     * Builds a new popup each time it is called, sized to videoheight minus half the status bar
     * height. For example, 1280 - 72 / 2 = 1244 pixels, since the division happens before the
     * subtraction. Its grid lists the same lessons as the main list, and the storage summary text
     * shows under it.
     */
    final void showDownloadPopup() {
        View down_more_popu = LayoutInflater.from(ClassCenterVideoPlayActivity.this).inflate(R.layout.down_more_popu, null);
        downMengLayout = new PopupWindow(down_more_popu,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, videoheight - ArchitectureApplication.getInstance().getStatusBarHeight(ClassCenterVideoPlayActivity.this) / 2);
        downMengLayout.setFocusable(true);
        // Focusable with an explicit background drawable, so the popup takes key events and can be
        // dismissed with back.
        downMengLayout.setOutsideTouchable(false);
        downMengLayout.setBackgroundDrawable(new BitmapDrawable());
        downMengLayout.showAtLocation(down_more_popu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageButton close_down_title = (ImageButton) down_more_popu.findViewById(R.id.close_down);
        if (close_down_title != null) {
            close_down_title.setOnClickListener(new DismissClickListener());
        }
        GridView downPopu = (GridView) down_more_popu.findViewById(R.id.content_down);
        downPopuAdapter = new VideoPopupAdapter(ClassCenterVideoPlayActivity.this, lessons);
        downPopu.setAdapter(downPopuAdapter);
        downPopu.setOnItemClickListener(new com.valdetor.jianzhu.activity.ClassItemClickListener(this));
        RelativeLayout popuList = (RelativeLayout) down_more_popu.findViewById(R.id.downRelativeLayout);
        // The inner layout gets a listener that does nothing, so taps on its empty space are
        // consumed.
        popuList.setOnClickListener(new NoOpClickListener());
        TextView menory = (TextView) down_more_popu.findViewById(R.id.menory);
        if (menory != null) {
            menory.setText(StorageUtils.getStorageSummary());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_btnPlay:
                Log.e("sssss", "ssss11");
                // Taps before onPrepared, or after surfaceDestroyed has cleared isPrepared, are
                // ignored. Otherwise the button toggles between pause and start and swaps its icon
                // to match.
                if (isPrepared) {
                    if (isprepare && !mVideoPlayer.isPlaying()) {
                        try {
                            mVideoPlayer.prepare();
                        } catch (Exception e) {
                        }
                    }
                    if (mVideoPlayer.isPlaying()) {
                        Log.e("sssss", "ssss14");
                        mVideoPlayer.pause();
                        player_btnPlay.setImageResource(R.drawable.btn_play);
                    } else {
                        mVideoPlayer.start();
                        player_btnPlay.setImageResource(R.drawable.btn_pause);
                    }

                }
                break;
            // Plays the current videoPath again from the placeholder's tap target; with no path it
            // shows a toast instead.
            case R.id.shuping_top: {
                if (videoPath != null && !videoPath.equals("")) {
                    shupingimage.setVisibility(View.GONE);
                    player_bufferProgressBar.setVisibility(View.VISIBLE);
                    play(videoPath, videoId, false);
                    setVideoParms(width, hight);
                } else {
                    Toast.makeText(ClassCenterVideoPlayActivity.this, "暂时没有课件", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }

    }

    /**
     * Consumes clicks on a view without acting on them; showDownloadPopup uses it for the popup's
     * background area.
     */
    public class NoOpClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Same as LessonListItemClickListener, but for the popup grid, and it also marks the lesson in the
     * popup adapter.
     */
    public class ClassItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < lessons.size()) {
                if (AppUtils2.isLoggedIn(ClassCenterVideoPlayActivity.this)) {
                    String lessonid = lessons.get(position).getGrade();
                    classAdapter.setCurrentLessonId(lessonid);
                    downPopuAdapter.setCurrentLessonId(lessonid);
                    String title = lessons.get(position).getNickname();
                    LessonDetail lesson = AuditionLauncher.parseParams(title);
                    if (lesson.getVideoUrl()==null){
                        shupingimage.setVisibility(View.VISIBLE);
                        player_bufferProgressBar.setVisibility(View.GONE);
                        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                            mVideoPlayer.stop();
                        }

                    }else{
                        shupingimage.setVisibility(View.GONE);
                        videoPath = lesson.getVideoUrl();
                        videoId = lesson.getVideoId();
                        play(videoPath, videoId, false);
                    }
                }
            }
        }
    }

    /**
     * Logs a "down" analytics event, then opens the download manager with request code 37 for a
     * logged-in user; anyone else gets the login prompt.
     */
    public class DownloadClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            AVAnalytics.onEvent(ClassCenterVideoPlayActivity.this, "down");
            if (AppUtils2.isLoggedIn(ClassCenterVideoPlayActivity.this)) {
                startActivityForResult(new Intent(ClassCenterVideoPlayActivity.this, DownMangerVideoPlayActivity.class), 37);
            } else {
                showLoginDialog();
            }
        }
    }

    /**
     * Shows the login prompt unconditionally, whatever the login state.
     */
    public class LoginPromptClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            showLoginDialog();

        }
    }

    public class CloseClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Closes the screen with a slide-right transition; overridePendingTransition must follow
     * finish to replace the default exit animation.
     */
    public class BackWithAnimListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(
                    com.avos.avoscloud.search.R.drawable.push_right_in,
                    com.avos.avoscloud.search.R.drawable.push_right_out);
        }
    }

    public class BackTextClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Dismisses the popup stored by the most recent showDownloadPopup call, so that method must
     * have run first.
     */
    public class DismissClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            downMengLayout.dismiss();
        }
    }


    OnSeekBarChangeListener VideoProgressListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On a 0 to 100 scale, matching the percentage that VideoHandler writes and the
            // buffering percent from onBufferingUpdate.
            int progress = seekBar.getProgress();
            if (mVideoPlayer != null && isPrepared) {
                // Assumes the seek bar keeps its default max of 100. For example, 40 * 600000 /
                // 100 = 240000 ms. Multiplying before dividing keeps precision; the product is a
                // long, so durations past 21,474,836 ms do not overflow it.
                int time = (int) ((long) progress * mVideoPlayer.getDuration() / 100);
                mVideoPlayer.seekTo(time);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };
    /**
     * Loads the course's lessons in two steps: the full lesson list first, then section lessons if
     * the store is still empty. Either way it reports message 6, or message 8 on a
     * RemoteException, through the static messageHandler, which onCreate assigns.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            // A fresh Message is built for the error path too, so one instance is never sent
            // twice.
            Message message = new Message();
            boolean isLogin = AppUtils2.isLoggedIn(ClassCenterVideoPlayActivity.this);
            try {
                CourseDetailLoader parserloader = CourseDetailLoader.getInstance();
                parserloader.getAllCourseLessons(classId, isLogin);
                List lessons = CourseDetailStore.getInstance().getCourseLessons();
                if (!(lessons != null && !lessons.isEmpty())) {
                    parserloader.getSectionLessons(classId, isLogin);
                }
                message.what = 6;
                messageHandler.sendMessage(message);
            } catch (RemoteException e) {
                message = new Message();
                message.what = 8;
                messageHandler.sendMessage(message);
            }
        }
    };

    /**
     * Runs on the main thread that created it in onCreate. Message 6 shows either the lesson list
     * or the empty-course view, then may start the first lesson. Message 7 only clears the loading
     * dialog, and message 8 also shows a network error alert.
     */
    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // lessons loaded
                case 6:
                    hideLoading();
                    // Reads the list from the store rather than from the message, so it sees
                    // whatever the worker stored; an empty or null list hides the lesson list.
                    lessons = CourseDetailStore.getInstance().getCourseLessons();
                    if (lessons == null || lessons.isEmpty()) {
                        Log.e("sectionLessons", "sectionLessons11");
                        downLoadList.setVisibility(View.INVISIBLE);
                        no_class_re.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("sectionLessons", "sectionLessons11");
                        no_class_re.setVisibility(View.INVISIBLE);
                        downLoadList.setVisibility(View.VISIBLE);
                        classAdapter.setLessons(lessons);
                        playFirst();
                    }
                    break;
                case 7:
                    hideLoading();
                    break;
                // network error
                case 8:
                    hideLoading();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassCenterVideoPlayActivity.this);
                    builder.setMessage("网络出现错误请检查网络后重试").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    break;
            }
        }
    }

    /**
     * Builds a purchase prompt on the shared dialog_common_my layout. The decline button closes
     * it, and the other button goes to DismissAndBuyListener.
     */
    final void showBuyDialog() {
        final Dialog dialog = new Dialog(this, R.style.CommonMyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common_my, null);
        TextView title_textview = (TextView) view.findViewById(R.id.top_title);
        title_textview.setText("购买即可观看课程");
        Button fou_button = (Button) view.findViewById(R.id.fou_button);
        fou_button.setText("没兴趣");
        Button go_login = (Button) view.findViewById(R.id.go_login);
        go_login.setText("去看看");
        dialog.setContentView(view);
        fou_button.setOnClickListener(new DismissDialogListener(dialog));
        go_login.setOnClickListener(new com.valdetor.jianzhu.activity.DismissAndBuyListener(this, dialog));
        dialog.show();
    }

    /**
     * Same layout as the purchase prompt, worded to ask about playing only on Wi-Fi; the accept
     * button leads to SettingsActivity.
     */
    final void showWifiDialog() {
        final Dialog dialog = new Dialog(this, R.style.CommonMyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common_my, null);
        TextView title_textview = (TextView) view.findViewById(R.id.top_title);
        title_textview.setText("去设置在Wifi下播放");
        Button fou_button = (Button) view.findViewById(R.id.fou_button);
        fou_button.setText("否");
        Button go_login = (Button) view.findViewById(R.id.go_login);
        go_login.setText("是");
        dialog.setContentView(view);
        fou_button.setOnClickListener(new WifiDialogDismissListener(dialog));
        go_login.setOnClickListener(new com.valdetor.jianzhu.activity.GoSettingsListener(this, dialog));
        dialog.show();
    }

    /**
     * Opens SettingsActivity before closing the dialog it was given at construction.
     */
    public class GoSettingsListener implements OnClickListener {
        Dialog dialog;

        GoSettingsListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(ClassCenterVideoPlayActivity.this, SettingsActivity.class));
            dialog.dismiss();
        }
    }

    public class WifiDialogDismissListener implements OnClickListener {

        Dialog dialog;

        WifiDialogDismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    public class DismissDialogListener implements OnClickListener {

        Dialog dialog;

        DismissDialogListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {
            dialog.dismiss();

        }
    }

    /**
     * Only dismisses the dialog; no purchase screen is opened from here.
     */
    public class DismissAndBuyListener implements OnClickListener {

        Dialog dialog;

        DismissAndBuyListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {
            dialog.dismiss();
        }
    }

    /**
     * Same layout as the other prompts, but the button labels are left as the layout defines them.
     * Accepting opens LoginActivity.
     */
    final void showLoginDialog() {
        final Dialog dialog = new Dialog(this, R.style.CommonMyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common_my, null);
        TextView title_textview = (TextView) view.findViewById(R.id.top_title);
        title_textview.setText("登录即可观看视频");
        Button fou_button = (Button) view.findViewById(R.id.fou_button);
        Button go_login = (Button) view.findViewById(R.id.go_login);
        dialog.setContentView(view);
        fou_button.setOnClickListener(new DismissPromptListener(dialog));
        go_login.setOnClickListener(new com.valdetor.jianzhu.activity.GoLoginListener(this, dialog));
        dialog.show();
    }

    /**
     * The null check lets this listener be built without a dialog.
     */
    public class DismissPromptListener implements OnClickListener {
        Dialog dialog;

        DismissPromptListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Closes the prompt and then starts LoginActivity; the perms array is not passed on.
     */
    public class GoLoginListener implements OnClickListener {
        Dialog dialog;

        GoLoginListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View arg0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            String[] perms = {UserProfile.MAJOR};
            startActivity(new Intent(ClassCenterVideoPlayActivity.this, LoginActivity.class));
        }
    }


    /**
     * The player needs a display surface to render video. The listeners set here are what bring
     * onPrepared and onBufferingUpdate calls, so a surface that never gets created means the video
     * never starts. Exceptions are swallowed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        try {
            mVideoPlayer.setDisplay(surfaceHolder);
            mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mVideoPlayer.setOnBufferingUpdateListener(ClassCenterVideoPlayActivity.this);
            mVideoPlayer.setOnPreparedListener(ClassCenterVideoPlayActivity.this);
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int w, int h) {
        // Compares the display rotation with Configuration.ORIENTATION_PORTRAIT. When they match,
        // the buffer is fixed to the whole display size; otherwise it takes the size the surface
        // reports.
        if (getDisplayRotation(this) == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager wind = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int myWight = wind.getDefaultDisplay().getWidth();
            int myHight = wind.getDefaultDisplay().getHeight();
            holder.setFixedSize(myWight, myHight);
        } else {
            holder.setFixedSize(w, h);
        }
        mVideoPlayer.setDisplay(holder);
    }

    /**
     * Uses the older Display.getOrientation call, which returns the rotation value rather than a
     * Configuration orientation.
     */
    private int getDisplayRotation(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager.getDefaultDisplay().getOrientation();
    }

    /**
     * Stops and resets the player when the surface goes away, for example when the app goes to the
     * background. Clearing isPrepared stops the ticker and the play button from using it until it
     * is prepared again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
            mVideoPlayer.reset();
            isPrepared = false;
        }
    }

    /**
     * Runs after play()'s prepareAsync completes. It marks the player ready, stores its definition
     * table, hides the spinner and resumes at the saved position for videoPath before starting.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        try {
            // the player is already prepared here; preparing it again would throw
            definitionInfo = mVideoPlayer.getDefinitionInfo();
            player_bufferProgressBar.setVisibility(View.GONE);
            // resume from the last saved position of this video
            currentpos = StudyStore.getInstance(this).getVideoPosition(videoPath);
            mVideoPlayer.seekTo(currentpos);
            mVideoPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last known playback position in milliseconds, shared between onPrepared's resume and
     * onKeyUp's save.
     */
    int currentpos;

    /**
     * The percent goes into the secondary progress, so the buffered amount shows behind the
     * playback position on the same 0 to 100 scale.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        player_skbProgress.setSecondaryProgress(percent);
    }

    /**
     * Landscape uses index 0 of scaleTexts, which has no percent sign, so computeVideoParams
     * returns the full display size. The outer layout fills the parent and r2 is hidden. Portrait
     * restores the one-third-height layout and shows r2 again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            android.widget.RelativeLayout.LayoutParams rl = computeVideoParams(0);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams trl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            trl.addRule(RelativeLayout.CENTER_IN_PARENT);
            player_r1.setLayoutParams(trl);
            player_SurfaceView.setLayoutParams(rl);
            // FILL_PARENT is a negative constant, not a pixel size.
            surfaceHolder.setFixedSize(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            mVideoPlayer.setDisplay(surfaceHolder);
            r2.setVisibility(View.GONE);
        } else {
            setVideoParms(width, hight);
            surfaceHolder.setFixedSize(width, hight);
            mVideoPlayer.setDisplay(surfaceHolder);
            r2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back leaves landscape first; in portrait it saves the position and closes
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // Requesting portrait triggers onConfigurationChanged, and the layout is also
                // reset here directly.
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setVideoParms(width, hight);
                r2.setVisibility(View.VISIBLE);

            } else if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (mVideoPlayer.isPlaying()) {
                    currentpos = mVideoPlayer.getCurrentPosition();
                    mVideoPlayer.stop();
                    StudyStore.getInstance(this).saveVideoPosition(videoPath, currentpos);
                }
                this.finish();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Scales the video to fit the screen with its aspect ratio kept, then applies the scale chosen
     * by index. For example, a 1280 x 720 video on a 1920 x 1080 screen fits with factor min(1.5,
     * 1.5) = 1.5 to 1920 x 1080. At index 3 ("50%"), that becomes 960 x 540. Index 0 ignores the
     * video and returns the display size.
     */
    android.widget.RelativeLayout.LayoutParams computeVideoParams(int index) {
        this.scaletype = index;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int wScreen = wm.getDefaultDisplay().getWidth();
        int hScreen = wm.getDefaultDisplay().getHeight();

        int wVideo = mVideoPlayer.getVideoWidth();
        int hVideo = mVideoPlayer.getVideoHeight();
        // fit the video into the screen, keeping its aspect ratio
        if (wVideo <= wScreen && hVideo <= hScreen) {
            float um = Math.min((float) (wScreen) / wVideo, (float) (hScreen) / hVideo);
            wVideo = (int) Math.ceil(wVideo * um);
            hVideo = (int) Math.ceil(hVideo * um);
        } else {
            // A video larger than the screen on either side is shrunk by the larger ratio. For
            // example, 3840 x 2160 on 1920 x 1080 gives max(2, 2) = 2, so 1920 x 1080.
            float us = Math.max(((float) wVideo) / wScreen, ((float) hVideo) / hScreen);
            wVideo = (int) Math.ceil(wVideo / us);
            hVideo = (int) Math.ceil(hVideo / us);
        }

        String sc = scaleTexts[index];
        wScreen = 0;
        hScreen = 0;
        // A percent sign at index 0 or later selects the percentage branch only when it is not the
        // first character, so "100%" passes while the first entry falls to the else branch.
        if (sc.indexOf("%") > 0) {
            int per = ConvertUtils.parseIntSafe(sc.substring(0, sc.indexOf("%")));
            wScreen = wVideo * per / 100;
            hScreen = hVideo * per / 100;
        } else {
            wScreen = wm.getDefaultDisplay().getWidth();
            hScreen = wm.getDefaultDisplay().getHeight();
        }

        return new android.widget.RelativeLayout.LayoutParams(wScreen, hScreen);
    }

    /**
     * Index 0 means full screen and the others are percentages of the fitted size;
     * computeVideoParams stores the chosen index in scaletype.
     */
    private final String[] scaleTexts = new String[]{"满屏", "100%", "75%", "50%"};
    private int scaletype = 1;
    private TextView durationTextView;
    private DropDownMenu helperOne;
    private DropDownMenu helperTwo;
    private DropDownMenu extraMenu;

    /**
     * Static so the worker task can reach it; it holds the handler of the most recently created
     * instance of this screen.
     */
    public static ClassCenterVideoPlayActivity.MessageHandler messageHandler;

    private VideoPopupAdapter downPopuAdapter;
    private TimerTask playerTask;
    Handler mHandler;
    /**
     * One timer per activity; initPlayerData schedules playerTask on it every 1000 ms starting at
     * once.
     */
    private Timer timer = new Timer();
    /**
     * True only between onPrepared and surfaceDestroyed; gates seeking, the play button and
     * progress refresh.
     */
    boolean isPrepared = false;
    private boolean isprepare;
    boolean ishidden = false;
    String videoPath = "";
    String videoId = "";
    String classId;
    private String lessonTitle;

    private RelativeLayout no_class_re;



    /**
     * Handles the one-second ticks from playerTask on the main thread. While prepared, it sets the
     * seek bar from the player's percentage and shows the time left. PLAYER_HIDEN hides the bottom
     * controls.
     */
    class VideoHandler extends Handler {
        public VideoHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constants.PLAYER_UPTETIME:
                    if (isPrepared) {
                        int pos = mVideoPlayer.percentage();
                        player_skbProgress.setProgress(pos);
                        int duration = mVideoPlayer.getDuration();
                        int currentPosition = mVideoPlayer.getCurrentPosition();
                        // Shows the remaining time, not the elapsed time; for example, 600000 -
                        // 240000 leaves 360000 ms, formatted by ConvertUtils.
                        String text = "/" + ConvertUtils.formatDuration(duration - currentPosition);
                        player_Duration.setText(text);
                    }
                    break;
                case Constants.PLAYER_HIDEN:
                    setControlsVisibility(View.GONE, true);
                    break;
            }
        }
    }


}
