/*
 * Robolectric tests for FichaHtmlWidget, which shows a team's HTML sheet either in a PopupWindow
 * or in a Dialog, chosen by the last argument of openFichaHtml, under a header with the team name
 * and a close button. Each test builds a real activity and a widget given a size of 400 by 300 and
 * a 500 px offset; checkSheet walks the view tree to check the header colour, the title, the
 * loaded HTML and the close button. The tests also show that opening a sheet dismisses the one
 * already showing, and that isOpen follows a dismissal made outside the widget.
 */
package com.bravoria.actadigital.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.actadigital.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FichaHtmlWidgetTest {
    private static final String HTML = "<html><body><p>Plantilla</p></body></html>";
    private Activity activity;
    private FichaHtmlWidget ficha;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last three arguments reappear as the window width 400, the height 300 and the 500 px
        // offset that puts the local popup at x 501.
        ficha = new FichaHtmlWidget(activity, activity.getResources().getDisplayMetrics(), "Local", "Visitante", 400, 300, 500);
    }

    /** Checks the header and the html of a sheet and returns its close button. */
    private View checkSheet(View sheet, String team) {
        ViewGroup layout = (ViewGroup) sheet;
        RelativeLayout header = (RelativeLayout) layout.getChildAt(0);
        // The layout's first child is the header, holding the title at index 0 and the close
        // button at index 1; the WebView comes second.
        assertEquals(activity.getColor(R.color.gris_fondo), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(team, ((TextView) header.getChildAt(0)).getText().toString());
        // The shadow keeps the last loadDataWithBaseURL call, so the HTML must reach the WebView
        // unchanged.
        assertEquals(HTML, shadowOf((WebView) layout.getChildAt(1)).getLastLoadDataWithBaseURL().data);
        View closeButton = header.getChildAt(1);
        // The close button's background is a bitmap whose top-left pixel is black.
        assertEquals(Color.BLACK, ((BitmapDrawable) closeButton.getBackground()).getBitmap().getPixel(0, 0));
        return closeButton;
    }

    @Test
    public void showsTheLocalSheetInAPopup() {
        ficha.openFichaHtml(true, HTML, false);

        assertTrue(ficha.isOpen());
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(400, popup.getWidth());
        assertEquals(300, popup.getHeight());
        WindowManager.LayoutParams position = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // The local sheet sits past the 500 px offset plus 1, at the top.
        assertEquals(501, position.x);
        assertEquals(1, position.y);
        // Clicking the close button must both dismiss the popup and clear isOpen.
        checkSheet(popup.getContentView(), "Local").performClick();
        assertFalse(popup.isShowing());
        assertFalse(ficha.isOpen());
    }

    @Test
    public void showsTheVisitorSheetInADialogAndKeepsOneOpen() {
        ficha.openFichaHtml(false, HTML, true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
        assertEquals(400, window.width);
        assertEquals(300, window.height);
        // The visitor sheet opens at x 1, not past the offset, so the side follows the team and
        // not the kind of window.
        assertEquals(1, window.x);
        assertEquals(1, window.y);
        checkSheet(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0), "Visitante");

        // Opening another sheet first dismisses the one showing, so at most one is open at any
        // time.
        ficha.openFichaHtml(true, HTML, false);
        assertFalse(dialog.isShowing());
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ficha.openFichaHtml(true, HTML, true);
        assertFalse(popup.isShowing());
        ficha.openFichaHtml(false, HTML, true);
        // Idling the main looper runs any queued dismiss and show callbacks before isOpen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ficha.isOpen());
        ficha.close();
        assertFalse(ficha.isOpen());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDialogDismissedFromOutsideLeavesTheSheetClosed() {
        ficha.openFichaHtml(true, HTML, true);

        // The dialog is dismissed directly rather than through the widget; once the looper runs,
        // isOpen must still turn false, so the widget reacts to the dialog's own dismissal.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ficha.isOpen());
    }
}
