package com.zallavio.pokken_tournament;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.zallavio.pokken_tournament.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The colour strings that every screen paints with. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void colorFromHexaTakesTheHashOrAddsIt() {
        assertEquals(Color.rgb(0x2E, 0x7D, 0x32), Utils.colorFromHexa("#2E7D32"));
        assertEquals(Color.RED, Utils.colorFromHexa("ff0000"));
        assertEquals(0, Utils.colorFromHexa(""));
        assertEquals(0, Utils.colorFromHexa(null));
    }
}
