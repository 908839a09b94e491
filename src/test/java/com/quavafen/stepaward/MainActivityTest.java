package com.quavafen.stepaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void bothAccountPagesAreShownWithTheirViewsBound() {
        startMain();
        assertTrue(panda(R.id.tv_coin).isShown());
        assertTrue(more(R.id.tv_mine_nikename).isShown());
        // setupDebugViews reaches the debug entries only through the bindings.
        assertEquals("正式 可切换", text(panda(R.id.tv_mine_title)));
        assertEquals(View.VISIBLE, more(R.id.tv_change_channel_device).getVisibility());
    }
}
