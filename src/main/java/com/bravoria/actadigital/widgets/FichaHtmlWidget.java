/*
 * Shows a team's HTML sheet in a floating window whose header holds the team name and a close
 * button. The public openFichaHtml chooses a PopupWindow or a Dialog. Either private open method
 * first closes whatever is showing, then builds the header and a zoomable WebView and places a
 * window of the size given at construction. The visiting team's window goes at x = 1, and the
 * local team's goes just past the stored x offset. Two flags record which kind is open; isOpen and
 * close read them, and the header's close button calls close, so one button serves both modes.
 */
package com.bravoria.actadigital.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bravoria.actadigital.R;

public class FichaHtmlWidget {

    private Context mContext;
    private DisplayMetrics mMetrics;
    /**
     * Set by the popup path and cleared only in closeFichaHtml, because the popup has no dismiss
     * listener.
     */
    private boolean _bIsFichaOpen = false;
    /**
     * Set after the dialog is shown, and cleared by closeDialogFichaHtml or by the dialog's
     * dismiss listener.
     */
    private boolean _bIsFichaDialogOpen = false;
    private PopupWindow fichaPopUp;
    private Dialog dialogFichaPopUp;
    private WebView fichaWebView;
    private LinearLayout fichaLayout;
    private String nombreEquipoLocal, nombreEquipoVisitante;
    private int mWidth;
    private int mHeight;
    /**
     * These stay −1 until the first open and afterwards hold the window's top-left offset in
     * pixels.
     */
    private int mCurrentX = -1;
    private int mCurrentY = -1;
    /**
     * The local team's window opens one pixel to the right of this x offset.
     */
    private int mRightXPosition;

    public FichaHtmlWidget(Context context, DisplayMetrics metrics, String nombreLocal, String nombreVisitante, int windowWidth, int windowHeight, int leftXPosition){
        mContext = context;
        mMetrics = metrics;
        nombreEquipoLocal = nombreLocal;
        nombreEquipoVisitante = nombreVisitante;
        mWidth = windowWidth;
        mHeight = windowHeight;
        mRightXPosition = leftXPosition;
    }
    /**
     * The url argument is handed to the WebView as page markup in both modes. useDialog only
     * chooses which kind of window hosts it.
     */
    public void openFichaHtml(boolean esLocal, String url, boolean useDialog){
        if(useDialog)
            openDialogFichaHtml(esLocal, url);
        else
            openFichaHtml(esLocal, url);
    }
    public boolean isOpen(){
        return _bIsFichaOpen || _bIsFichaDialogOpen;
    }
    /**
     * Both flags are checked independently, so close is a no-op when nothing is open.
     */
    public void close(){
        if(_bIsFichaOpen)
            closeFichaHtml();
        if(_bIsFichaDialogOpen)
            closeDialogFichaHtml();
    }
    /**
     * Shared by both open paths, so the header looks the same in a popup or a dialog.
     */
    private RelativeLayout createHeaderLayout(boolean esLocal){
        RelativeLayout headerLayout = new RelativeLayout(mContext);
        headerLayout.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.gris_fondo, null));

        String nombreEquipo = "";
        // A null team name falls back to an empty header text.
        if (esLocal && this.nombreEquipoLocal != null)
            nombreEquipo = this.nombreEquipoLocal;
        else if (!esLocal)
            nombreEquipo = (this.nombreEquipoVisitante == null ? "" : this.nombreEquipoVisitante);

        TextView textView = new TextView(mContext);
        textView.setText(nombreEquipo);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.negro, null));

        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textViewParams.setMargins(10, 2, 10, 2);
        headerLayout.addView(textView, textViewParams);

        // Converts 50 dp to pixels for this display; the value is used for both sides of the
        // square close button.
        int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mMetrics);
        ImageButton imageButton = new ImageButton(mContext);
        imageButton.setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(), R.color.gris_fondo, null));
        imageButton.setBackgroundResource(R.drawable.cerrar_button_black_background);
        imageButton.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams imageButtonParams = new RelativeLayout.LayoutParams(actionBarHeight, actionBarHeight);
        imageButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Calling close rather than a mode-specific method lets the same button shut either window
        // type.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        headerLayout.addView(imageButton, imageButtonParams);

        return headerLayout;
    }
    /**
     * Opening replaces any current sheet, so at most one window is showing at a time.
     */
    private void openFichaHtml(boolean esLocal, String url){
        if(isOpen())
            close();
        fichaPopUp = new PopupWindow(mContext);

        fichaLayout = new LinearLayout(mContext);
        fichaLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout headerLayout = createHeaderLayout(esLocal);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fichaLayout.addView(headerLayout, headerLayoutParams);

        fichaWebView = new WebView(mContext);

        WebSettings webSettings = fichaWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        fichaWebView.setScrollbarFadingEnabled(false);
        // The url string is loaded as HTML data, not fetched as an address, and no base URL is
        // given for relative links.
        fichaWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);

        // A height of 0 with weight 1 makes the WebView fill all vertical space left below the
        // header.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1);
        fichaLayout.addView(fichaWebView,layoutParams);

        fichaPopUp.setContentView(fichaLayout);
        // The popup is first shown at the origin; the update call below then gives it its real
        // position and size.
        fichaPopUp.showAtLocation(fichaLayout, Gravity.NO_GRAVITY, 0, 0);

        // Example with a stored offset of 640: the local sheet opens at x 641, y 1, and the
        // visiting sheet at x 1, y 1. Both use mWidth × mHeight.
        int w = -1, h = -1;
        if (esLocal) {
            w = mWidth;
            h = mHeight;
            mCurrentX = mRightXPosition+1;
            mCurrentY = 1;
        } else {
            w = mWidth;
            h = mHeight;
            mCurrentX = 1;
            mCurrentY = 1;
        }
        fichaPopUp.update(mCurrentX, mCurrentY, w, h);
        _bIsFichaOpen = true;

    }
    /**
     * Same layout as the popup path, but hosted in a Dialog so it gets dialog window handling and
     * a dismiss listener.
     */
    private void openDialogFichaHtml(boolean esLocal, String url){
        if(isOpen())
            close();
        dialogFichaPopUp = new Dialog(mContext);

        fichaLayout = new LinearLayout(mContext);
        fichaLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout headerLayout = createHeaderLayout(esLocal);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fichaLayout.addView(headerLayout, headerLayoutParams);

        fichaWebView = new WebView(mContext);

        WebSettings webSettings = fichaWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        // Unlike the popup path, this WebView runs JavaScript contained in the loaded markup.
        webSettings.setJavaScriptEnabled(true);
        fichaWebView.setLongClickable(true);
        fichaWebView.setHapticFeedbackEnabled(true);
        // Returning false leaves long presses to the WebView's default handling.
        fichaWebView.setOnLongClickListener(v -> {
            return false;
        });
        fichaWebView.setScrollbarFadingEnabled(false);
        fichaWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1);
        fichaLayout.addView(fichaWebView,layoutParams);

        dialogFichaPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog do not close it, so it closes through the header button,
        // close(), or the dialog's other dismiss routes.
        dialogFichaPopUp.setCanceledOnTouchOutside(false);
        dialogFichaPopUp.setContentView(fichaLayout);

        int w = -1, h = -1;
        if (esLocal) {
            w = mWidth;
            h = mHeight;
            mCurrentX = mRightXPosition+1;
            mCurrentY = 1;
        } else {
            w = mWidth;
            h = mHeight;
            mCurrentX = 1;
            mCurrentY = 1;
        }

        Window dialogWindow = dialogFichaPopUp.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(w, h);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // START | TOP makes lp.x and lp.y offsets from the top-left corner, matching the
            // popup's placement.
            lp.gravity = Gravity.START | Gravity.TOP;
            lp.x = mCurrentX;
            lp.y = mCurrentY;

            // The window is non-focusable while show() runs, and the flag is cleared right
            // afterwards so the visible dialog can take focus and input.
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Keeps the open flag in sync when the dialog is dismissed by any route, not only through
        // close(). The listener runs later, so a dialog that is no longer the current one is ignored.
        dialogFichaPopUp.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == dialogFichaPopUp)
                    _bIsFichaDialogOpen = false;
            }
        });
        dialogFichaPopUp.show();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // This flag is set only after show(), so a dismissal posted by the listener for an older
        // dialog cannot clear it.
        _bIsFichaDialogOpen = true;
    }
    /**
     * Reached only through close() while _bIsFichaOpen is set, so fichaPopUp is non-null here.
     */
    private void closeFichaHtml(){
        fichaPopUp.dismiss();
        fichaPopUp = null;
        _bIsFichaOpen = false;

    }
    /**
     * Afterwards the dialog field is null and the flag false. The posted dismiss listener then
     * finds no current dialog and leaves the flag alone.
     */
    private void closeDialogFichaHtml(){
        if (_bIsFichaDialogOpen) {
            // dismiss() also posts the dismiss listener, which ignores this dialog once it is no
            // longer current.
            dialogFichaPopUp.dismiss();
            dialogFichaPopUp = null;
        }
        _bIsFichaDialogOpen = false;
    }
}
