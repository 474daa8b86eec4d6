/*
 * Supplies the rows of a list of invite offers, where each row is a string map. Each row's layout,
 * views, strings and drawables are found by resource name at run time. The target count and the
 * content text are URL-decoded before display. The button is drawn as "send" or "already sent"
 * depending on the "complete" flag, and the logo is loaded by the image loader. Recycled rows keep
 * their found views in a holder stored in the view tag, and setData swaps the backing list and
 * redraws.
 */
package app.ralletor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.gp.listener.OnFacebookInviteListener;
import com.zalbezo.sdkactivity.fb.UIInviteLayout;
import com.zalbezo.tool.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class InviteListAdapter extends BaseAdapter {
    Activity activity;
    List<HashMap<String, String>> data;
    LayoutInflater inflater;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    UIInviteLayout.InviteHandler handler;
    OnFacebookInviteListener facebookListener;

    public InviteListAdapter(Activity activity, List<HashMap<String, String>> data, ImageLoader imageLoader, DisplayImageOptions options, UIInviteLayout.InviteHandler handler, OnFacebookInviteListener listener) {
        this.activity = activity;
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
        this.options = options;
        this.imageLoader = imageLoader;
        this.handler = handler;
        this.facebookListener = listener;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids follow list order and change when setData
        // supplies a different list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder hodler;
        // A holder is built only for a newly inflated view; a recycled view already carries one in
        // its tag from an earlier call.
        if (view == null) {
            hodler = new ViewHolder();
            try {
                view = this.inflater.inflate(MResource.getIdByName(this.activity, "layout", "invite_list_item"), null);
                hodler.icon = (ImageView) view.findViewById(MResource.getIdByName(this.activity, "id", "img_invite_item"));
                hodler.peopleCount = (TextView) view.findViewById(MResource.getIdByName(activity, "id", "tv_people_count"));
                hodler.content = (TextView) view.findViewById(MResource.getIdByName(activity, "id", "tv_invite_comtent"));
                hodler.inviteButton = (Button) view.findViewById(MResource.getIdByName(this.activity, "id", "img_invite"));
                view.setTag(hodler);

            } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
        } else
            hodler = (ViewHolder) view.getTag();
        try {
            final HashMap<String, String> map = this.data.get(position);

            // The decoded "targetnum" value is followed by a localized suffix, so "12" is shown as
            // "12" plus that suffix. A missing key makes decode throw, and the catch below leaves
            // the rest of the row unbound.
            hodler.peopleCount.setText(URLDecoder.decode(map.get("targetnum"), "utf-8") + this.activity.getString(MResource.getIdByName(activity, "string", "invite_people_text")));
            hodler.content.setText(URLDecoder.decode(map.get("packcomtent").trim(), "utf-8"));

            // Only "0" and "1" restyle the button; any other value keeps whatever the recycled
            // view showed before.
            if (map.get("complete").equals("0")) {
                hodler.inviteButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "img_invite"));
                hodler.inviteButton.setText(MResource.getIdByName(activity, "string", "invite_peo_send"));
            } else if (map.get("complete").equals("1")) {
                hodler.inviteButton.setBackgroundResource(MResource.getIdByName(this.activity, "drawable", "img_invite_sended"));
                hodler.inviteButton.setText(MResource.getIdByName(activity, "string", "invite_peo_hadsend"));
            }

            // The logo is fetched through the image loader with the shared display options; a
            // recycled row passes the same ImageView again.
            this.imageLoader.displayImage(map.get("targetlogo"), hodler.icon, this.options);

            // A new listener is attached on every bind, so a click acts on this position's map and
            // not on the one the recycled view held before.
            hodler.inviteButton.setOnClickListener(new InviteClickListener(this, map));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void setData(List<HashMap<String, String>> data) {
        this.data = data;
        // Makes the list call getCount and getView again against the new list.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so each inflated row looks them up only once.
     */
    class ViewHolder {
        ImageView icon;
        TextView peopleCount;
        TextView content;
        Button inviteButton;
    }
}
