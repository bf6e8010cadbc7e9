/*
 * Opens the AuditionPlayer activity for a video link, passing it the uid and vid that parseParams
 * pulls out of the link. Both launch methods first check Wi-Fi: if Wi-Fi is off and the app is set
 * to Wi-Fi only, they show one shared toast and start nothing. playLesson also passes a lesson id
 * and title, and logs the values.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.activity.AuditionPlayer;
import com.valdetor.jianzhu.model.LessonDetail;

public class AuditionLauncher
{
    /**
     * Fallback uid and vid, used when the path carries neither a videoID nor a siteid parameter.
     */
    private static final String DEFAULT_UID = "CCEROR";
    private static final String DEFAULT_VID = "-11111";
    /**
     * Created on the first blocked launch and reused after that, so repeated blocked taps show the
     * same toast rather than new ones.
     */
    public static Toast wifiToast = null;

    /**
     * The path must not be null. The "videoID" form is checked first, so a path holding both
     * markers is parsed in that form.
     */
    public static LessonDetail parseParams(String path)
    {
        LessonDetail lessonDetail = new LessonDetail();

        if (path.contains("videoID"))
        {
            // Example: "p?videoID=AB_12&x=1" keeps "videoID=AB_12". Skipping its 8 characters
            // gives uid "AB" (up to '_') and vid "12". If "videoID=" or the '_' is missing, the
            // substring call throws.
            String[] secondSplits = path.substring(path.indexOf("videoID=")).split("&");

            lessonDetail.setUid(secondSplits[0].substring(8,
                    secondSplits[0].indexOf('_')));
            lessonDetail.setVid(secondSplits[0].substring(secondSplits[0].indexOf('_') + 1));
        }
        else if (path.contains("siteid"))
        {
            String[] secondSplits = path.substring(path.indexOf("siteid="))
                    .split("&");

            // 7 is the length of "siteid=" and 4 is the length of "vid=". So "p?siteid=S1&vid=V2"
            // yields uid "S1" and vid "V2"; a path with siteid but no "vid=" throws.
            String uid = secondSplits[0].substring(7);
            String vid = path.substring(path.indexOf("vid=")).split("&")[0].substring(4);

            lessonDetail.setUid(uid);
            lessonDetail.setVid(vid);
        }
        else
        {
            lessonDetail.setUid(DEFAULT_UID);
            lessonDetail.setVid(DEFAULT_VID);
        }

        return lessonDetail;
    }

    public static void playVideo(String path, final Context context)
    {
        if (!AppUtils2.isWifiEnabled(context)
                && AppUtils2.isOnlyWifiEnabled(context))
        {
            if (wifiToast == null)
                wifiToast = Toast.makeText(context, context.getString(R.string.no_wifi_notice),
                        Toast.LENGTH_SHORT);

            wifiToast.show();
            return;
        }

        LessonDetail lessonDetail = parseParams(path);

        // The context must be an Activity; any other Context makes this cast fail.
        Activity currentActivity = (Activity) context;
        Intent i = new Intent(currentActivity, AuditionPlayer.class);
        Bundle params = new Bundle();
        params.putString("uid", lessonDetail.getUid());
        params.putString("vid", lessonDetail.getVid());
        i.putExtras(params);
        currentActivity.startActivity(i);
    }

    public static void playLesson(String path, final Context context,
            String vid, String title)
    {
        if (!AppUtils2.isWifiEnabled(context)
                && AppUtils2.isOnlyWifiEnabled(context))
        {
            if (wifiToast == null)
                wifiToast = Toast.makeText(context, context.getString(R.string.no_wifi_notice),
                        Toast.LENGTH_SHORT);

            wifiToast.show();
            return;
        }

        LessonDetail lessonDetail = parseParams(path);

        Activity currentActivity = (Activity) context;

        Log.e("vid", "vid = " + lessonDetail.getVid() + ",uid = "
                + lessonDetail.getUid() + ",lessonId" + vid + ",lessonTitle" + title);
        Intent i = new Intent(currentActivity, AuditionPlayer.class);
        Bundle params = new Bundle();

        params.putString("uid", lessonDetail.getUid());
        params.putString("vid", lessonDetail.getVid());
        // The vid argument is sent as lessonId and is separate from the vid parsed out of the
        // path.
        params.putString("lessonId", vid);
        params.putString("lessonTitle", title);

        i.putExtras(params);
        currentActivity.startActivity(i);
    }
}
