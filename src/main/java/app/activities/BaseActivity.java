/*
 * Base for the app's activities, handling server messages and dialogs. setupDialog hands the
 * activity's handler to the Bluetooth service and builds five MessageDialogs. onMessageReceived
 * reacts to "SERVER_MESSAGE" and "SERVER_VERSION" by showing those dialogs or a response error
 * toast. getResponseMessage turns a server message key into a formatted string resource. The
 * dialog fields stay null until setupDialog runs, so the message handling and showUpdatePrompt
 * depend on it having run first.
 */
package app.activities;

import service.game.GameService;
import app.bluetooth.BluetoothService;

import app.core.StringUtils;
import app.core.ToastUtils;
import app.dialog.PlayServicesActivity;
import app.dialog2.MessageDialog;
import app.ids.DrawableIds;
import app.ids.StringIds;
import app.resources.AppResources;
import app.resources.Themes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.WsResponse;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Version;
import com.zallalio.utils.connection.beans.enums.Codes;

import java.io.Serializable;

import app.core.DebouncedClickListener;

public abstract class BaseActivity extends PlayServicesActivity {

    @Override
    protected void onConnectionChanged(NetworkInfo networkInfo) {
    }

    @Override
    protected void onHandlerMessage(final Message m) {

    }

    /**
     * A String extra with SERVER_MESSAGE is shown unless the dialog is already open. For
     * SERVER_VERSION, a manual Version check shows the failure dialog when the server was
     * unreachable, or the upgrade dialog when an update is needed. A CodeResponse extra that
     * failed and carries a message becomes an error toast. Any other text is ignored.
     */
    @Override
    protected void onMessageReceived(final String txt, final Serializable extra, final boolean visible) {
        if (txt != null) {
            switch (txt) {
                case "SERVER_MESSAGE":
                    if (extra instanceof String && !messageDialog.isShowing()) {
                        messageDialog.setMessageText((String) extra).showDialog(getSupportFragmentManager());
                    }
                    break;
                case "SERVER_VERSION":
                    if (extra instanceof Version) {
                        final Version version = (Version) extra;
                        if (version.isManualRequest()) {
                            if (!version.isReachable()) {
                                // from manual version check request
                                if (!isFinishing() && !versionDialog.isShowing()) {
                                    // Hides the progress indicator before the dialog appears.
                                    showCancelableProgress(false);
                                    versionDialog.showDialog(getSupportFragmentManager());
                                }
                            }
                            else if (!isFinishing() && version.isUpdate() && version.isUpdateNeeded() && !upgradeDialog.isShowing()) {
                                // from manual version check request
                                showCancelableProgress(false);
                                // The Later button sets this flag, so an update the user put off
                                // is not offered again.
                                if (!((GameService) ((CustomApplication) getApp()).getServices().getGameService()).isInitialized()) {
                                    upgradeDialog.showDialog(getSupportFragmentManager());
                                }
                            }
                        }
                    }
                    else if (extra instanceof CodeResponse) {
                        final CodeResponse response = (CodeResponse) extra;
                        // A failure with no message key produces nothing.
                        if (response.getCode() != Codes.SUCCESS && response.getMessage() != null) {
                            showCancelableProgress(false);
                            showResponseError(response);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void setupDialog(final Bundle bundle) {
        super.setupDialog(bundle);
        ((CustomApplication) getApp()).getServices().getBluetoothService().setHandler(getHandler());
        messageDialog = new MessageDialog().setPositiveButton(AppResources.ok, null);
        // Later marks the game service as initialized and posts message -10000 to the handler.
        // Update tries the market URI first, then the https store page, and finishes the activity
        // whether or not either launch worked.
        upgradeDialog = new MessageDialog().setMessageRes(StringIds.updateAvailable)
                .setNegativeButton(StringIds.later, new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(final View v) {
                        ((GameService) ((CustomApplication) getApp()).getServices().getGameService()).setInitialized();
                        final Message logout = getHandler().obtainMessage(-10000);
                        getHandler().sendMessage(logout);
                    }
                })
                .setPositiveButton(AppResources.update, new DebouncedClickListener() {

                    @Override
                    public void onSafeClick(final View v) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        }
                        catch (final Exception ex) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            catch (final Exception ignore) {}
                        }
                        finish();
                    }
                });
        versionDialog = new MessageDialog().setIconRes(android.R.drawable.ic_dialog_alert).setSubtitleRes(AppResources.warning).setMessageRes(AppResources.versionCheckFailed).setPositiveButton(AppResources.ok, null);
        errorDialog = new MessageDialog().setIconRes(android.R.drawable.ic_dialog_alert).setSubtitleRes(AppResources.warning).setMessageRes(StringIds.genericError).setSecondaryButton(AppResources.close, null);
        infoDialog = new MessageDialog().setIconRes(android.R.drawable.ic_dialog_alert).setSubtitleRes(AppResources.warning).setMessageRes(StringIds.infoMessage).setPositiveButton(AppResources.ok, null);
    }

    /**
     * Looks up the message key among the package's string resources. A WsResponse supplies its
     * format arguments from getInfoStrings; other responses use getParameters. A key with no
     * matching resource gives id 0, for which getString throws. With no key, the raw messageString
     * is used, and if both are empty the result is "".
     */
    public final String getResponseMessage(final CodeResponse response) {
        final StringBuilder msg = new StringBuilder();
        if (response.getMessage() != null) {
            if (response instanceof WsResponse) {
                msg.append(getResources().getString(getResources().getIdentifier(response.getMessage(), "string", getPackageName()), ((WsResponse) response).getInfoStrings(getActivity())));
            }
            else {
                msg.append(getResources().getString(getResources().getIdentifier(response.getMessage(), "string", getPackageName()), response.getParameters().toArray()));
            }
        }
        else if (!StringUtils.isEmpty(response.getMessageString())) {
            msg.append(response.getMessageString());
        }
        return msg.toString();
    }

    // GameFragment's name for the same message.
    public final String getResponseText(final CodeResponse response) {
        return getResponseMessage(response);
    }

    /**
     * Shows the update dialog unless it is already showing or the activity is finishing; an update
     * the user put off with Later is not offered again.
     */
    public final void showUpdatePrompt(final boolean force) {
        if (!isFinishing() && !upgradeDialog.isShowing() && (!((GameService) ((CustomApplication) getApp()).getServices().getGameService()).isInitialized())) {
            upgradeDialog.showDialog(getSupportFragmentManager());
        }
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final MessageDialog getErrorDialog() {
        return errorDialog;
    }

    public final MessageDialog getVersionDialog() {
        return versionDialog;
    }

    public final MessageDialog getInfoDialog() {
        return infoDialog;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * The share text is formatted with the package name. The chooser is launched for a result with
     * request code 311, and a toast is shown when no app can handle the intent.
     */
    public final void shareApp() {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.shareSubject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(StringIds.shareText, ((CustomApplication) getApp()).getPackageName()));
        try {
            startActivityForResult(Intent.createChooser(sendIntent, getString(AppResources.shareVia)), 311);
        }
        catch (final ActivityNotFoundException e) {
            // Thrown if no applications can handle the Intent
            ToastUtils.showToast(this, AppResources.noAppFound);
        }
    }

    /**
     * Mostra un messaggio di errore relativo alla risposta ricevuta.
     *
     * @param response la risposta dal server
     */
    public final void showResponseError(final CodeResponse response) {
        ToastUtils.showMessage(getActivity(), getResponseMessage(response));
    }

    @Override
    protected int getMessageResId() {return DrawableIds.messageIcon;}

    @Override
    protected int getTitleResId() {return Themes.appTheme;}

    /**
     * All five dialogs are created in setupDialog.
     */
    private MessageDialog errorDialog, infoDialog, upgradeDialog, versionDialog, messageDialog;
    /**
     * In this code retryCount is only read and written through its getter and setter, and it
     * starts at 0.
     */
    private int retryCount;
}
