/*
 * Builds the SDK's dialogs directly on the game activity and checks their views: the exit dialog
 * passes each click to the handler given through its chained setters, and the common dialog shows
 * or hides its top panel by title.
 */
package com.zalbenia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalbenia.gamesdk.utils.ResUtils;
import com.zalbenia.gamesdk.widget.WdBaseDialog;
import com.zalbenia.gamesdk.widget.WdExitDialog;

import org.junit.Test;

import java.util.Arrays;

public class DialogTest extends SdkTestBase {

    @Test
    public void exitDialogRunsTheCallersHandlers() {
        WdExitDialog dialog = new WdExitDialog(game);
        dialog.setIvCloseClick(v -> results.add("close"))
                .setBtnExitClick(v -> results.add("exit"))
                .setBtnMoreClick(v -> results.add("more"))
                .setLlContentClick(v -> results.add("content"));
        dialog.show();
        for (String id : new String[] {"wd_iv_exit_close", "wd_btn_exit_logout", "wd_btn_exit_more", "wd_ll_exit_content"}) {
            // The views are clicked in the same order the setters were called, so the recorded
            // list must match that order exactly.
            dialog.findViewById(ResUtils.id(game, id)).performClick();
        }
        assertEquals(Arrays.asList("close", "exit", "more", "content"), results);
        assertTrue(((TextView) dialog.findViewById(ResUtils.id(game, "wd_tv_exit_content"))).getText().length() > 0);
    }

    @Test
    public void commonDialogHidesTheTopPanelForANullTitleOnly() {
        WdBaseDialog dialog = new WdBaseDialog(game);
        View topPanel = dialog.findViewById(ResUtils.id(game, "wd_ll_dialog_top_panel"));
        // Null hides the top panel, and an empty string shows it again, so only null counts as
        // having no title.
        dialog.setDialogTitle(null);
        assertEquals(View.GONE, topPanel.getVisibility());
        dialog.setDialogTitle("");
        assertEquals(View.VISIBLE, topPanel.getVisibility());
    }
}
