package app.ralletor.adapter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbezo.fablevalley.en.R;
import com.zalbezo.sdkactivity.fb.UIInviteLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rows of the invite reward list. */
@RunWith(RobolectricTestRunner.class)
public class InviteListAdapterTest {

    private static HashMap<String, String> row(String count, String content, String complete, String logo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("targetnum", count);
        map.put("packcomtent", content);
        map.put("complete", complete);
        map.put("targetlogo", logo);
        return map;
    }

    @Test
    public void rowsShowCountContentStateAndLogoAndHandTheRowOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> logos = new ArrayList<>();
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
                logos.add(uri);
            }
        };
        List<HashMap<String, String>> invited = new ArrayList<>();
        List<HashMap<String, String>> rows = Arrays.asList(row("3", "Gold%20x5 ", "0", "logo1"), row("10", "Gems", "1", "logo2"));
        InviteListAdapter adapter = new InviteListAdapter(activity, rows, loader, null, new UIInviteLayout.InviteHandler(), invited::add);

        View view = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("3 friends to invite", ((TextView) view.findViewById(R.id.tv_people_count)).getText().toString());
        assertEquals("Gold x5", ((TextView) view.findViewById(R.id.tv_invite_comtent)).getText().toString());
        Button button = (Button) view.findViewById(R.id.img_invite);
        assertEquals("Send", button.getText().toString());

        assertSame(view, adapter.getView(1, view, null));
        assertEquals("Sent", button.getText().toString());
        button.performClick();
        assertEquals(Arrays.asList(rows.get(1)), invited);
        assertEquals(Arrays.asList("logo1", "logo2"), logos);
    }
}
