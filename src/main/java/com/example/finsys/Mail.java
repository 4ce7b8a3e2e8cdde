/*
 * The setters only store values, and send does all the work. It uploads each attachment in the
 * order added, then passes the recipients and the uploaded file names, each joined with commas, to
 * SendEmail1 together with fgen.mcd. The constructor keeps the user and nothing else.
 */
package com.example.finsys;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A mail with attachments, sent by the ERP web service's mail (wservice_json.SendEmail1): each
 * attached file is uploaded to the ERP first (uploadImageToServer) and named in the mail.
 */
public class Mail {
    private final String user;
    private String[] to = new String[0];
    private String from = "", subject = "", body = "";
    private final List<String> attachments = new ArrayList<>();

    /** user: the sender's account; the password is the ERP's business (it holds the mail server's). */
    public Mail(String user, String password) {
        this.user = user;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void addAttachment(String filename) throws Exception {
        attachments.add(filename);
    }

    /** Uploads the attachments and sends the mail; false when a file is missing or the ERP did not send it. */
    public boolean send() throws Exception {
        // With no recipients nothing is uploaded or sent.
        if (to.length == 0) return false;
        List<String> names = new ArrayList<>();
        for (String path : attachments) {
            File file = new File(path);
            // Paths are checked only here, not in addAttachment. A path that is not a file, or an
            // upload answer other than "SAVED", stops the send at once, and files uploaded before
            // it stay on the server.
            if (!file.isFile()) return false;
            if (!"SAVED".equals(wservice_json.uploadImageToServer(file.getName(), read(file), "-", "-", "-"))) return false;
            names.add(file.getName());
        }
        String answer = wservice_json.SendEmail1(TextUtils.join(",", to), "", "", subject, body, TextUtils.join(",", names),
                from, user, 0, false, fgen.mcd, "-");
        // The match ignores case, so any answer containing "mail sent" counts as success.
        return answer.toUpperCase().contains("MAIL SENT");
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop; the whole file is held
            // in memory before the upload.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
