package dk.cydatix.mbo.utils;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Extra utility class used to open mailto links from html. On click it builds an e-mail intent
 * with the given subject and text and starts it if an app can handle it.
 */
public class EmailUrl extends URLSpan {

    private final String mText;
    private final String mSubject;


    /**
     * {@link EmailUrl} constructor
     *
     * @param span    - url span which holds the mail link
     * @param subject - subject param which will be in mail
     * @param text    - text param which will be in mail
     */
    public EmailUrl(URLSpan span, String subject, String text) {
        // The link is taken from the existing span, so getURL returns it unchanged and it is
        // handed to sendEmail as is.
        super(span.getURL());
        mSubject = subject;
        mText = text;
    }

    @Override
    public void onClick(View v) {
        String email = getURL();

        final Intent intent = IntentUtils.sendEmail(email, mSubject, mText);

        // The intent is started only if some app can handle it. Otherwise the click does nothing,
        // and startActivity never throws ActivityNotFoundException here.
        boolean isAvailable = IntentUtils.isIntentAvailable(v.getContext(), intent);

        if (isAvailable) {
            v.getContext().startActivity(intent);
        }
    }

}
