/*
 * Builds RegisterProtocol with an empty intent. It checks that the title bar text and the
 * agreement text view are filled and that the title is drawn opaque.
 */
package com.dalritor.whwyt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalritor.app.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterProtocolTest {

	/** RegisterUserActivity opens it with no extras; @ContentView gives the agreement under the title bar. */
	@Test
	public void showsAgreementUnderTitleBar() {
		RegisterProtocol activity = Robolectric.buildActivity(RegisterProtocol.class, new Intent()).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.titleText);
		assertEquals("用户注册协议", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		// getCurrentTextColor is ARGB, so an unsigned shift by 24 leaves only the alpha byte. For
		// example, 0xff333333 >>> 24 gives 0xff, while a transparent 0x00333333 gives 0.
		assertEquals(0xff, title.getCurrentTextColor() >>> 24); // the title can be seen
		TextView content = (TextView) activity.findViewById(R.id.register_protocol_content);
		assertTrue(content.getText().toString().startsWith("用户注册协议"));
		assertTrue(content.getText().toString().contains("妥善保管"));
	}
}
