/*
 * Non-cancelable dialog built from a StatusHeaderBinding that hides the system bars and keeps the
 * screen on while shown. It shows an icon with title and subtitle text, and keeps its progress
 * view hidden until setProgressVisibility makes it visible. The two text setters hide their view
 * when given empty text.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.binding.StatusHeaderBinding;

/**
 * Loader dialog
 *
 */
public class LoadingDialog extends Dialog {
 private final StatusHeaderBinding binding;

 public LoadingDialog(@NonNull Context context, int theme, int iconResId) {
  super(context, theme);
  // Runs before setContentView and dereferences getWindow(). If no insets controller is found, the
  // bars simply stay visible.
  hideSystemBars();
  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  setTitle(null);
  setCancelable(false);
  setOnCancelListener(null);
  binding = StatusHeaderBinding.inflate(LayoutInflater.from(context), null, false);
  final View layout = binding.getRoot();
  setContentView(layout);
  // The progress view starts GONE. setIndeterminate alone changes its mode but does not show it.
  binding.progress.setVisibility(View.GONE);
  binding.titleView.setVisibility(View.VISIBLE);
  binding.subtitleView.setVisibility(View.VISIBLE);
  binding.icon.setImageResource(iconResId);
 }

 private void hideSystemBars() {
  Window window = getWindow();
  @Nullable WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(window.getDecorView());
  if (windowInsetsController == null) return;

  // With this behaviour, a swipe shows the bars only temporarily, and they hide again afterwards.
  windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
  windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
 }

 public void setMessage(final CharSequence message) {
  // A null message throws NullPointerException at toString(). An empty message hides the title
  // view rather than leaving earlier text showing.
  if (!StringUtils.isEmpty(message.toString())) {
   binding.titleView.setText(message);
   binding.titleView.setVisibility(View.VISIBLE);
  } else {
   binding.titleView.setVisibility(View.GONE);
  }
 }

 public void setIndeterminate(boolean indeterminate) {
  binding.progress.setIndeterminate(indeterminate);
 }

 public void setDetailMessage(final CharSequence message) {
  if (!StringUtils.isEmpty(message.toString())) {
   binding.subtitleView.setText(message);
   binding.subtitleView.setVisibility(View.VISIBLE);
  } else {
   binding.subtitleView.setVisibility(View.GONE);
  }
 }

 public void setProgressVisibility(int visibility) {
  binding.progress.setVisibility(visibility);
 }
}
