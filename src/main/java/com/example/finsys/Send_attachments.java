/*
 * Sends a fixed email with one attached image when the send button is tapped. A Mail object is
 * built with the sender credentials, recipients, subject and body. Then a file from external
 * storage is attached and the email is sent.
 */
package com.example.finsys;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Send_attachments extends AppCompatActivity {

    private String filename;
    private Button btnchoose;
    public static final int REQUEST_CHOOSER = 1234;
    Button btnsend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_attachments);

        Button button = (Button) findViewById(R.id.btnsend);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sender, recipients, subject and body are all fixed in code, so every tap sends
                // the same message.
                Mail m = new Mail("sender@mail.example", "YOUR_PASSWORD");

                String[] toArr = {"recipient.one@mail.example", "recipient.two@mail.example"};
                m.setTo(toArr);
                m.setFrom("sender@mail.example");
                m.setSubject("This is an email sent using my Mail JavaMail wrapper from an Android device.");
                m.setBody("Email body.");

                try {
                    // This local variable hides the filename field. The file is fixed, on external
                    // storage.
                    String filename=Environment.getExternalStorageDirectory()+"/20180810041550.jpg";
                    m.addAttachment(filename);

                    // send reports failure by returning false, which shows a toast, while thrown
                    // exceptions only reach the log.
                    if(m.send()) {
                        Toast.makeText(Send_attachments.this, "Email was sent successfully.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Send_attachments.this, "Email was not sent.", Toast.LENGTH_LONG).show();
                    }
                } catch(Exception e) {
                    Log.e("Send_attachments", "Could not send email", e);
                }
            }
        });
    }

    }
