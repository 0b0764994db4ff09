// Stand-in for the hint builder that MainActivity calls (its library is not served here): shows a
// message in a popup beside a view, with a button that dismisses it.
package g.a.a.a.f_2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class d_2 {
	private final Context context;
	private View anchor;
	private String buttonText = "OK";
	private CharSequence message = "";
	private String title = "";
	private int hideAfterMillis;
	private boolean autoHide;

	public d_2(Context context) {
		this.context = context;
	}

	/** The view that the hint points at. */
	public d_2 a(View anchor) {
		this.anchor = anchor;
		return this;
	}

	/** The dismiss button's text. */
	public d_2 b(String buttonText) {
		this.buttonText = buttonText;
		return this;
	}

	public d_2 a(CharSequence message) {
		this.message = message;
		return this;
	}

	/** How long the hint stays when it hides by itself. */
	public d_2 a(int hideAfterMillis) {
		this.hideAfterMillis = hideAfterMillis;
		return this;
	}

	/** A title above the message; an empty one is left out. */
	public d_2 a(String title) {
		this.title = title;
		return this;
	}

	/** Whether the hint hides by itself; otherwise only its button closes it. */
	public d_2 a(boolean autoHide) {
		this.autoHide = autoHide;
		return this;
	}

	/** Shows the hint below the anchor. */
	public void b() {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.rgb(0x30, 0x3F, 0x9F));
		box.setPadding(32, 24, 32, 16);
		if (!title.isEmpty()) {
			box.addView(text(title));
		}
		box.addView(text(message));
		Button button = new Button(context);
		button.setText(buttonText);
		box.addView(button);
		PopupWindow popup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		button.setOnClickListener(view -> popup.dismiss());
		popup.showAsDropDown(anchor);
		if (autoHide) {
			anchor.postDelayed(popup::dismiss, hideAfterMillis);
		}
	}

	private TextView text(CharSequence value) {
		TextView view = new TextView(context);
		view.setText(value);
		view.setTextColor(Color.WHITE);
		return view;
	}
}
