/*
 * Stand-in for the Zendesk Support SDK's HelpCenterProvider. The help centre is a remote service that
 * cannot be reached here: this one holds a small help centre of its own, one category (id 206000000)
 * with five sections, and answers on the main thread as the real provider does.
 */
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterProvider {

    static final long CATEGORY_ID = 206000000L;
    private static final long[] SECTION_IDS = {206168467L, 206175447L, 206175367L, 206175387L, 206175427L};

    HelpCenterProvider() {
    }

    /** The sections of a category; an unknown category is an error. */
    public void getSections(final Long categoryId, final ZendeskCallback<List<Section>> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (categoryId == null || categoryId != CATEGORY_ID) {
                    callback.onError(new ErrorResponse());
                    return;
                }
                List<Section> sections = new ArrayList<>();
                for (long id : SECTION_IDS) {
                    sections.add(new Section(id));
                }
                callback.onSuccess(sections);
            }
        });
    }
}
