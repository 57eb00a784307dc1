package com.rennolio.dc_oa.Util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a double click when two ACTION_DOWN events come less than 1000 ms
 * apart.
 */
public class onDoubleClick implements View.OnTouchListener{
    onDoubleClicklinter onDoubleClicklinter;

    private int count = 0;//点击次数
    private long firClick = 0;//第一次点击时间
    private long secClick = 0;//第二次点击时间


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            // The first press only records its time; the second press decides whether it was a
            // double click.
            if (count == 1) {
                firClick = System.currentTimeMillis();
            } else if (count == 2) {
                secClick = System.currentTimeMillis();
                //两次点击小于1000ms 也就是连续点击
                if (secClick - firClick < 1000) {
                    if (onDoubleClicklinter != null){
                        onDoubleClicklinter.onDoubleClick();
                    }
                    count = 0;
                    firClick = 0;
                } else {
                    // A slow second press becomes the first press of the next pair, e.g. presses
                    // at 0 ms, 1500 ms and 1800 ms give one callback, at 1800 ms.
                    count = 1;
                    firClick = secClick;
                }
                secClick = 0;
            }
        }
        //如果为true则松手事件无法执行
        return true;
    }



    public void setOnDoubleClicklinter(onDoubleClicklinter click){
        onDoubleClicklinter = click;
    }

    public interface  onDoubleClicklinter{
        void onDoubleClick();
    }
}
