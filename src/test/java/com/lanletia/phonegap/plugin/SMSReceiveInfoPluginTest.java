package com.lanletia.phonegap.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.platform.mzlife.view.Bridge;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SMS codes; the test plays the phone's SMS broadcast and SMS store. */
@RunWith(RobolectricTestRunner.class)
public class SMSReceiveInfoPluginTest {
	/**
	 * Sets the sender to 10086 and takes indices 4 to 10 of the body. In 验证码：654321，五分钟内有效 the
	 * first four characters are skipped and 654321 is taken.
	 */
	private static final String ARGS = "[{\"serviceCode\":\"10086\",\"codeStartIndex\":4,\"codeEndIndex\":10}]";

	/** A GSM SMS-DELIVER PDU from an international number, body in UCS-2. */
	private static Intent smsReceived(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// Takes the digits after the + and pads an odd count with F. For example, +8610086 has
		// length 8, so its seven digits become 8610086F.
		String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
		pdu.write(0x00);
		pdu.write(0x04);
		// The address length counts digits without the +, not the padded octets.
		pdu.write(from.length() - 1);
		pdu.write(0x91);
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written with its two digits swapped: 86 becomes 0x68, 10 becomes 0x01,
			// and 6F becomes 0xF6.
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		// The body is encoded as UTF-16BE, and its byte count goes into the last header byte, so
		// it must fit in one octet.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.writeBytes(new byte[] { 0x00, 0x08, 0x62, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00, (byte) text.length });
		pdu.writeBytes(text);
		// The PDUs travel as an Object[] under the pdus extra, with one byte array per message
		// part.
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu.toByteArray() });
	}

	@Test
	public void broadcastFromTheServiceAnswersItsCodeAndUnregisters() throws Exception {
		Bridge bridge = Bridge.launch();
		bridge.exec("SMSReceiveInfoPlugin", "BroadCastReadSMS", ARGS);

		// A code-shaped body from another sender must be ignored.
		bridge.activity.sendBroadcast(smsReceived("+8613900000000", "验证码：111111"));
		// This body from the service has only three characters, fewer than index 10 needs, and the
		// test expects no answer from it.
		bridge.activity.sendBroadcast(smsReceived("+8610086", "验证码"));
		assertEquals(Collections.emptyList(), bridge.messages());
		bridge.activity.sendBroadcast(smsReceived("+8610086", "验证码：654321，五分钟内有效"));
		assertEquals(Collections.singletonList("OK:654321"), bridge.messages());
		// Finding no receiver left for an SMS_RECEIVED intent shows that the plugin unregistered
		// after its one answer.
		assertEquals(0, shadowOf(bridge.activity.getApplication()).getReceiversForIntent(smsReceived("+8610086", "")).size());
	}

	/**
	 * Plays the phone's SMS store with an sms table in memory. insert notifies observers with the
	 * new row's URI, which is what lets readSMSContent see new messages.
	 */
	public static class SmsStore extends ContentProvider {
		private SQLiteDatabase db;

		public boolean onCreate() {
			// create(null) opens a database held only in memory, so every provider instance starts
			// empty.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, person TEXT, body TEXT, date INTEGER, type INTEGER)");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return db.query("sms", projection, selection, args, null, null, sortOrder);
		}

		public Uri insert(Uri uri, ContentValues values) {
			Uri row = Uri.withAppendedPath(uri, String.valueOf(db.insert("sms", null, values)));
			// Without this notifyChange, no content observer would hear of the new row.
			getContext().getContentResolver().notifyChange(row, null);
			return row;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Builds a row with only address, body and date set; person and type stay null.
	 */
	private static ContentValues sms(String address, String body, long date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		return values;
	}

	@Test
	public void changeOfTheStoreAnswersTheNewestCodeFromTheService() throws Exception {
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		Bridge bridge = Bridge.launch();
		Uri inbox = Uri.parse("content://sms/inbox");
		// Dates are set relative to now, so the rows stored before the plugin listens are older
		// than the ones inserted after.
		long now = System.currentTimeMillis();
		bridge.activity.getContentResolver().insert(inbox, sms("10086", "验证码：111111", now - 9));
		bridge.activity.getContentResolver().insert(inbox, sms("10010", "验证码：999999", now - 5));
		// Rows present before this call are not answered: the 111111 from 10086 never appears.
		bridge.exec("SMSReceiveInfoPlugin", "readSMSContent", ARGS);

		// A newer row from another sender triggers the observer but must give no answer.
		bridge.activity.getContentResolver().insert(inbox, sms("10010", "验证码：333333", now + 9000));
		assertEquals(Collections.emptyList(), bridge.messages());
		bridge.activity.getContentResolver().insert(inbox, sms("10086", "验证码：222222", now + 5000));
		// The row from 10086 gives 222222, even though the 10010 row dated now+9000 is newer.
		assertEquals(Collections.singletonList("OK:222222"), bridge.messages());
		assertEquals(0, shadowOf(bridge.activity.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).size());
	}
}
