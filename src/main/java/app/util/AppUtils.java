/*
 * Static helpers for random numbers, phone-number checks and masking, time formatting and reading
 * the app's version name, plus two instance methods that show a toast or a full-width VIP prompt
 * dialog. The helpers share no state: each call builds its own Random or SimpleDateFormat. In the
 * dialog, the confirm button closes the prompt and then opens VipPayActivity.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.activity.VipPayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AppUtils {

    /**
     * 生成[min,max]内的随机整数
     */
    public static int randomInt(int min, int max) {
        // nextInt(bound) returns 0 to bound-1, so adding min gives the closed range [min, max].
        // For min=0 and max=99 the bound is 100, so results run 0..99. If max is below min, the
        // bound is zero or negative and nextInt throws IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * 随机数是否为偶数
     */
    public static boolean isRandomEven() {
        // The range 0..99 holds 50 even and 50 odd values, so true and false are equally likely.
        return (AppUtils.randomInt(0, 99) % 2 == 0);
    }

    /**
     * Collects 18 distinct values from 0..base-1 in the order drawn, skipping repeats. The loop
     * stops only when the list holds more than 17 items, so base must be at least 18 for it to
     * finish. A base of zero or less makes nextInt throw IllegalArgumentException.
     */
    public static List<Integer> pickDistinctRandoms(int base) {
        List<Integer> pool = new ArrayList<Integer>();
        Random rand = new Random();
        while(true){
            if (pool.size() > 17) {
                break;
            }
            int num = rand.nextInt(base);
            if (!pool.contains(num)) { //不包含这个元素插入
                pool.add(num);
            }
        }
        return pool;
    }

    /**
     * 判断手机号是否合规
     */
    public static boolean isValidPhone(String phone) {
        // Only the length and the first character are checked; a null phone throws
        // NullPointerException at length().
        if (phone.length() == 11 && phone.startsWith("1")) {
            return true;
        }
        return false;
    }

    /**
     * 脱敏phone
     */
    public static String maskPhone(String phone) {
        StringBuffer stringBuffer = new StringBuffer();
        // For "13812345678" this keeps "138" and "5678", giving "138****5678". Input shorter than
        // 7 characters makes substring throw StringIndexOutOfBoundsException.
        String phone3 = phone.substring(0, 3);
        String phone7 = phone.substring(7);
        return stringBuffer.append(phone3).append("****").append(phone7).toString();
    }

    /**
     * timeMillis 时间戳数字；format 日期格式，传空为默认格式
     * 返回字符日期
     */
    public static String formatTime(long timeMillis, String format) {
        // A null or empty pattern falls back to the default. An invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException. Output uses the device's
        // default time zone and locale.
        if (null == format || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * 获取应用版本名
     */
    public static String getAppVersionName(Activity context) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        // Flags of 0 request no extra package data; a NameNotFoundException passes out through the
        // throws clause.
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
    }


    public void showToast(String msg, Context mContext) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 提示VIP的弹窗
     **/
    public void showVipDialog(Context context) {
        try {
            Dialog dialog = new Dialog(context, R.style.dialog_default_style);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_intercept, null);
            // A transparent window background lets the inflated layout's own background be what
            // the user sees.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Must run before setContentView, since window features can't be requested once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //将布局设置给Dialog
            dialog.setContentView(dialogView);
            dialog.getWindow().setWindowAnimations(R.style.AppBaseTheme);
            //获取Dialog所在的窗体
            Window dialogWindow = dialog.getWindow();
            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            //布局
            ConstraintLayout tb = dialog.findViewById(R.id.container);
            ViewGroup.LayoutParams layoutParams = tb.getLayoutParams();
            DisplayUtils.init(context);
            // Stretches the container to the full screen width; DisplayUtils.init runs on every
            // call before the width is read.
            layoutParams.width = DisplayUtils.getScreenWidth();
            tb.setLayoutParams(layoutParams);

            TextView mMGenerationTv = (TextView) dialog.findViewById(R.id.tv_confirm);
            mMGenerationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent_soccer = new Intent(context, VipPayActivity.class);
                    context.startActivity(intent_soccer);
                }
            });
            dialog.show();
        } catch (Exception ex) {
            // Any failure while building or showing the dialog is only printed, so the caller gets
            // no exception and no dialog appears.
            ex.printStackTrace();
        }
    }
}
