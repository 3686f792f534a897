// Stand-in for the support library's notification helper: its builder hands on to
// android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class z {
	public static class c {
		private final Notification.Builder builder;

		public c(Context context) {
			builder = new Notification.Builder(context);
		}

		/** Title. */
		public c a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		/** Text. */
		public c b(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		/** Ticker. */
		public c c(CharSequence ticker) {
			builder.setTicker(ticker);
			return this;
		}

		/** Time shown. */
		public c a(long when) {
			builder.setWhen(when);
			return this;
		}

		public c a(PendingIntent contentIntent) {
			builder.setContentIntent(contentIntent);
			return this;
		}

		/** Priority. */
		public c b(int priority) {
			builder.setPriority(priority);
			return this;
		}

		/** Small icon. */
		public c a(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		/** Ongoing: stays until the app cancels it. */
		public c a(boolean ongoing) {
			builder.setOngoing(ongoing);
			return this;
		}

		public Notification a() {
			return builder.build();
		}
	}
}
