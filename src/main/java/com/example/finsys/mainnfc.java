/*
 * Shows a prompt, takes the first record of the first NDEF message in an intent, decodes it to a
 * string and returns it as SCAN_RESULT with RESULT_OK before finishing. The intent is either the
 * launching one in onCreate or a tag delivered to onNewIntent through foreground dispatch.
 * onResume turns that dispatch on and onPause turns it off, so tags reach this screen only while
 * it is in front.
 */
package com.example.finsys;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads an NFC tag for nfcreaderapp: the text of the tag's first NDEF record goes back to the
 * screen that asked for it as "SCAN_RESULT", the way a barcode scanner hands back a code.
 */
public class mainnfc extends AppCompatActivity {
    /**
     * Stays null on a device without NFC, which is why onResume and onPause test it.
     */
    private NfcAdapter nfc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nfcreaderapp named this page in fgen.senderpage to open it: it is reached
        fgen.senderpage = "";
        TextView hint = new TextView(this);
        hint.setText("Hold the tag to the back of the phone");
        setContentView(hint);
        nfc = NfcAdapter.getDefaultAdapter(this);
        if (nfc == null) {
            Toast.makeText(this, "This device has no NFC", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // If the launch carried no tag, read returns without a result and the screen waits for
        // one.
        read(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tags read while this screen is in front come to onNewIntent
        if (nfc != null) nfc.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0,
                new Intent(this, mainnfc.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0), null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfc != null) nfc.disableForegroundDispatch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        read(intent);
    }

    private void read(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null || messages.length == 0) return;
        // Only the first record of the first message is used; any other records or messages are
        // ignored.
        NdefRecord record = ((NdefMessage) messages[0]).getRecords()[0];
        byte[] payload = record.getPayload();
        String text;
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            // a text record: status byte (bit 7 UTF-16, bits 0-5 the language code's length), language, text
            int skip = 1 + (payload[0] & 0x3F);
            // Example: a status byte of 0x02 with language en gives skip 3, so the text starts at
            // byte 3 and decodes as UTF-8 because bit 7 is clear.
            text = new String(payload, skip, payload.length - skip, (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
        } else {
            // Any other record type is decoded whole as UTF-8, with no header skipped.
            text = new String(payload, StandardCharsets.UTF_8);
        }
        setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        finish();
    }
}
