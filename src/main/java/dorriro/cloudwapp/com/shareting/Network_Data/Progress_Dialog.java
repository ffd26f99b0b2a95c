/*
 * Wraps a SpotsDialog spinner in the Custom style behind show, dismiss and isShowing calls.
 */
package dorriro.cloudwapp.com.shareting.Network_Data;

import android.app.AlertDialog;
import android.content.Context;

import dmax.dialog.SpotsDialog;

import dorriro.cloudwapp.com.shareting.R;

public class Progress_Dialog {

    private AlertDialog progressDialog;

    public Progress_Dialog(Context context){

        progressDialog = new SpotsDialog(context, R.style.Custom);
        // Back presses and outside taps can't close it, so each show needs a matching
        // dialog_dismiss.
        progressDialog.setCancelable(false);

    }

    public void dialog_show(){
        progressDialog.show();
    }
    public void dialog_dismiss(){
        progressDialog.dismiss();
    }
    public boolean isShowing() {
        return progressDialog.isShowing();
    }

}
