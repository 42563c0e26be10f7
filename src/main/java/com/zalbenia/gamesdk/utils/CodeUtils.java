/*
 * Draws a local image captcha and keeps its text in one shared instance. The check must call
 * getCode on the instance from getInstance after the latest createBitmap, because each new drawing
 * replaces the code.
 */
package com.zalbenia.gamesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图片验证码：画出 4 位随机字母数字，并记住最后一次画出的验证码。
 */
public class CodeUtils {

    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 120;
    private static final int HEIGHT = 48;

    private static CodeUtils instance;

    private final Random random = new Random();
    private String code;

    /**
     * Synchronized so that two threads cannot create two instances holding different codes.
     */
    public static synchronized CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap(Context context) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Four independent uniform picks from CHARS, with repeats allowed.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        // Stored before drawing, so getCode always matches the newest bitmap; it is null before
        // the first call.
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // x steps by (120-20)/4 = 25 starting at 10, giving 10, 35, 60 and 85. The baseline is
            // at 48*0.7 = 33.6 and the text size is 28.8.
            canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * (WIDTH - 20) / CODE_LENGTH,
                    HEIGHT * 0.7f, paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
