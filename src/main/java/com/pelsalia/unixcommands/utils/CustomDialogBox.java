/*
 * Shows a dialog that is configured entirely through its constructor: a title icon and title text,
 * either a message or a plain list of strings, and optional OK and Cancel buttons. onCreate builds
 * the window from input_dialog_layout, stretches it to full width, and shows or hides views
 * according to the stored values. Only OK reports back: it passes the stored isRateUs, isBookmark,
 * isExit and url values to the DialogResponse, so one callback can tell which prompt was
 * confirmed.
 */
package com.pelsalia.unixcommands.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.unixcommands.R;

public class CustomDialogBox extends Dialog {

    private Activity activity;
    private Button saveButton;
    private Button cancelButton;
    TextView dialogTitle;
    TextView dialogText;
    ListView dialogList;
    ImageView dialogImage;
    private boolean isRateUs;
    private boolean isBookmark;
    private boolean isExit;
    private boolean isHttpLink;
    private String url;
    private DialogResponse dialogResponse = null;
    private Drawable titleIcon;
    private String titleText;
    private String messageText;
    private boolean isList;
    private String listItems[];
    private boolean showOkButton;
    private String okButtonText;
    private boolean showCancelButton;

    /**
     * Only stores the values; views are looked up in onCreate. The four booleans and url do not
     * affect the layout and are only echoed back on OK. dialogResponse may be null.
     */
    public CustomDialogBox(Activity activity, Drawable icon, String title, String message, boolean isList, String[] listItems, boolean showOkButton, String okButtonText, boolean showCancelButton, boolean isRateUs, boolean isBookmark, boolean isExit, boolean isHttpLink, String url, DialogResponse dialogResponse) {
        super(activity);
        this.activity = activity;
        this.titleIcon = icon;
        this.titleText = title;
        this.messageText = message;
        this.isList = isList;
        this.listItems = listItems;
        this.showOkButton = showOkButton;
        this.okButtonText = okButtonText;
        this.showCancelButton = showCancelButton;
        this.isRateUs = isRateUs;
        this.isBookmark = isBookmark;
        this.isExit = isExit;
        this.isHttpLink = isHttpLink;
        this.url = url;
        this.dialogResponse = dialogResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.input_dialog_layout);
        // The width is set after setContentView so that the window fills the screen horizontally.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(params);

        saveButton = findViewById(R.id.ok_button);
        cancelButton = findViewById(R.id.cancel_button);
        dialogTitle = findViewById(R.id.title);
        dialogText = findViewById(R.id.dialog_text);
        dialogList = findViewById(R.id.dialog_list);
        dialogImage = findViewById(R.id.icon);

        dialogTitle.setText(this.titleText);
        dialogImage.setImageDrawable(titleIcon);
        // List mode shows the string array through a simple one-line item layout and hides the
        // message view.
        if (isList) {
            dialogList.setVisibility(View.VISIBLE);
            dialogText.setVisibility(View.GONE);
            ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, listItems);
            dialogList.setAdapter(modeAdapter);

        } else {
            dialogList.setVisibility(View.GONE);
            dialogText.setVisibility(View.VISIBLE);
            dialogText.setText(messageText);
        }

        if (showOkButton) {
            saveButton.setVisibility(View.VISIBLE);
            // The OK label comes from the constructor and is passed through Util.changeFontOf.
            saveButton.setText(Util.changeFontOf(okButtonText));
        } else {
            saveButton.setVisibility(View.GONE);
        }
        if (showCancelButton) {
            cancelButton.setVisibility(View.VISIBLE);
            // The Cancel label is always the fixed text CANCEL.
            cancelButton.setText(Util.changeFontOf("CANCEL"));
        } else {
            cancelButton.setVisibility(View.GONE);
        }


        // This runs in both modes, replacing the plain text set in the message branch; in list
        // mode it fills the hidden view.
        dialogText.setText(Util.changeFontOf(messageText));
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // userChoice is always true here, because only OK reports. With a null response,
                // OK just dismisses the dialog.
                if (dialogResponse != null) {
                    dialogResponse.processFinish(true, isRateUs, isBookmark, isExit, url);

                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without calling dialogResponse, so callers receive no event for
                // it.
                dismiss();
            }
        });
    }

}
