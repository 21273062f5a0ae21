/*
 * The Builder collects a title, message, icon and two optional buttons; create inflates
 * huz_alert_dialog and fills its views from them, and show is create followed by Dialog.show. A
 * button whose text was never set is hidden. A shown button calls its listener, if any, with the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, then dismisses the dialog. Each create call
 * builds a new dialog from the Builder's current values.
 */
package com.evtatra.alarm.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtatra.alarm.R;

/**
 * The app's own alert dialog (layout huz_alert_dialog): a title with an optional icon, a message
 * and up to two buttons; a button without a listener just closes the dialog.
 */
public class HuzAlertDialog extends Dialog {

	public HuzAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private int iconId;
		/**
		 * Defaults to true, so the back key closes the dialog unless setCancelable(false) is
		 * called.
		 */
		private boolean cancelable = true;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The int overloads look up the string resource at once through the Builder's context, so
		 * an unknown id throws here rather than in create.
		 */
		public Builder setTitle(int title) {
			return setTitle(context.getString(title));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			return setMessage(context.getString(message));
		}

		public Builder setIcon(int iconId) {
			this.iconId = iconId;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(text), listener);
		}

		public HuzAlertDialog create() {
			final HuzAlertDialog dialog = new HuzAlertDialog(context);
			// The layout must be set before the findViewById calls below, which would otherwise
			// find no views.
			dialog.setContentView(R.layout.huz_alert_dialog);
			dialog.setCancelable(cancelable);
			((TextView) dialog.findViewById(R.id.alertTitle)).setText(title);
			ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
			// Zero is the field's default and means no icon was given, so the image view is
			// removed from the layout.
			if (iconId != 0) {
				icon.setImageResource(iconId);
			} else {
				icon.setVisibility(View.GONE);
			}
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			bind(dialog, (Button) dialog.findViewById(R.id.button1), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) dialog.findViewById(R.id.button2), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final HuzAlertDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Null text means this button's setter was never called or was given null, so the
			// button is hidden and gets no click handler.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss, so it can still read the dialog's views.
					// The dialog closes even when no listener was given.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
		}

		public HuzAlertDialog show() {
			HuzAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
