/*
 * Lays out in code an order line, a fixed-height web view loading the pay URL, and a paid button.
 * The dialog never learns whether payment succeeded; it only reports the user's choice through
 * UiMessageUtils and leaves checking the order to whoever handles the message.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.Locale;

/**
 * The platform's pay page: the order, its amount and the server's pay page. "支付完成" sends -290
 * (check the order); closing it sends -152 (cancelled).
 */
public class GrPayDialog extends Dialog {

    public final Button paidButton;

    public GrPayDialog(Activity activity, GrPayParams payParams, String payUrl) {
        super(activity);
        setTitle("支付");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView order = new TextView(activity);
        // getPrice is divided by 100 and shown with two decimals as 元, so 600 shows as 6.00;
        // Locale.CHINA keeps the decimal point as a dot.
        order.setText(String.format(Locale.CHINA, "订单 %s\n金额 %.2f 元", payParams.getOrderID(), payParams.getPrice() / 100f));
        WebView page = new WebView(activity);
        page.loadUrl(payUrl);
        paidButton = new Button(activity);
        paidButton.setText("支付完成");
        root.addView(order);
        // The page takes the full width and a fixed 600 pixels of height.
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        root.addView(paidButton);
        setContentView(root);
        paidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so this press sends only -290, not
                // -152 as well.
                dismiss();
                UiMessageUtils.getInstance().send(-290, null);
            }
        });
        // The back key or a touch outside cancels the dialog, which is what sends -152.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UiMessageUtils.getInstance().send(-152, null);
            }
        });
    }
}
