/*
 * Robolectric tests for PistaCalculator, which maps touch pixels to metres from a rim and calls
 * three-pointers: on a full court (third constructor argument 1) from distances in metres, and on
 * a mini court (argument 3) from a zone map. The boolean argument chooses the end of the court.
 */
package com.bravoria.actadigital.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PistaCalculatorTest {
    // 1000 px wide: 536 px high, 0.028 m a pixel along the court, rims at x 56 and 944, y 268.
    private final PistaCalculator pista = new PistaCalculator(RuntimeEnvironment.getApplication(), 1000, 1);

    @Test
    public void placesATouchOnTheCourt() {
        assertEquals(536, pista.getHeightInPixels());
        // 156 and 844 each lie 100 px from their rim toward the middle, and 100 × 0.028 gives 2.8
        // m; the flag sets the sign.
        assertEquals(-2.8f, pista.getXMetros(156, true), 1e-4f);
        assertEquals(2.8f, pista.getXMetros(844, false), 1e-4f);
        // Touches behind the rim, 26 px past it, come back as ±0.001 rather than crossing zero; a
        // delta of 0 means the value must be exact.
        assertEquals(-0.001f, pista.getXMetros(30, true), 0f);
        assertEquals(0.001f, pista.getXMetros(970, false), 0f);
        // 536 / 5 = 107.2 px below the centre line gives -3.0 m, so across the court a pixel is
        // also 0.028 m, and downward is negative.
        assertEquals(-3.0f, pista.getYMetros(268 + 536 / 5f), 1e-4f);
        // Above the line gives the same distance: hypot(2.8, 3.0) is about 4.10 m.
        assertEquals((float) Math.hypot(2.8, 3.0), pista.getDistanciaAro(156, 268 - 536 / 5f, true), 1e-4f);
    }

    @Test
    public void callsAThreePointerOnTheArcAndTheStraightParts() {
        // Along the axis the 6.75 m arc decides: 6.83 m is a three, 6.55 m is not, in both directions.
        assertTrue(pista.isTriple(300, 268, true));
        assertFalse(pista.isTriple(290, 268, true));
        assertTrue(pista.isTriple(700, 268, false));
        assertFalse(pista.isTriple(710, 268, false));
        // 0.84 m from the rim along the court the 6.60 m straight part decides, though 6.69 m is inside the arc.
        assertTrue(pista.isTriple(86, 31, true));
        assertTrue(pista.isTriple(914, 505, false));
        // y 33 lies 235 px from the centre line, 6.58 m, under the 6.60 m line and 6.63 m from the
        // rim, so this shot is a two.
        assertFalse(pista.isTriple(86, 33, true));
    }

    @Test
    public void callsAThreePointerOnTheMiniZones() {
        // 280 px wide: the zone map at one pixel for 0.1 m, black from 7 m to 21 m, the centre at x 140.
        PistaCalculator mini = new PistaCalculator(RuntimeEnvironment.getApplication(), 280, 3);
        assertTrue(mini.isTriple(100, 75, true));
        assertFalse(mini.isTriple(30, 75, true));
        assertTrue(mini.isTriple(250, 75, true));
        // x 30 and x 250 get opposite answers when the flag flips.
        assertFalse(mini.isTriple(250, 75, false));
        assertTrue(mini.isTriple(30, 75, false));
    }
}
