/*
 * Shows a list of Proxy entries as RecyclerView rows, each with port, last-update date, online or
 * offline status and a country flag picked from the country text. The adapter keeps the list
 * passed to its constructor and reads it by position at bind time and at tap time. Connect and
 * share taps look up the current item's link and hand it to the listener set through
 * setOnItemClickListener. Each bind also sizes the row from the device width and, when the saved
 * language preference is "fa", applies the REGULAR_FA font to the row's texts.
 */
package com.jalreren.telegramvpn.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreren.telegramvpn.R;
import com.jalreren.telegramvpn.model.entity.Proxy;
import com.jalreren.telegramvpn.util.MyFont;
import com.jalreren.telegramvpn.util.SPManager;
import com.jalreren.telegramvpn.util.Utils;
import com.jalreren.telegramvpn.util.date.DateUtils;

import java.util.ArrayList;

public class ProxyAdapter extends RecyclerView.Adapter<ProxyAdapter.ProxyViewHolder> {

    private static final String TAG = "ProxyAdapter";

    /**
     * Held by reference, so getItemCount, binding and click handlers all see the caller's later
     * changes to this list once RecyclerView is notified of them.
     */
    private ArrayList<Proxy> mProxies;
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Read on every bind to check the saved language.
     */
    private SPManager spManager = new SPManager();

    public ProxyAdapter(ArrayList<Proxy> proxies, Context context) {
        mProxies = proxies;
        mContext = context;
    }

    /**
     * Non-static inner class, so its click handlers can reach the adapter's list and listener
     * directly.
     */
    public class ProxyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLayout_container, margin_t, margin_b, mLayout_connect, mLayout_share;
        private TextView mStatus_txt, mPort_txt, mUpdate_txt, mPort_title, mServer_title,
                mStatus_title, mUpdate_title, mConnect_txt;
        private ImageView mCountry_icon;

        public ProxyViewHolder(View itemView) {
            super(itemView);
            margin_t = itemView.findViewById(R.id.margin_t);
            margin_b = itemView.findViewById(R.id.margin_b);
            mLayout_container = itemView.findViewById(R.id.mLayout_container);
            mLayout_connect = itemView.findViewById(R.id.mLayout_connect);
            mLayout_share = itemView.findViewById(R.id.mLayout_share);
            mStatus_txt = itemView.findViewById(R.id.mStatus_txt);
            mPort_txt = itemView.findViewById(R.id.mPort_txt);
            mUpdate_txt = itemView.findViewById(R.id.mUpdate_txt);
            mPort_title = itemView.findViewById(R.id.mPort_title);
            mServer_title = itemView.findViewById(R.id.mServer_title);
            mStatus_title = itemView.findViewById(R.id.mStatus_title);
            mUpdate_title = itemView.findViewById(R.id.mUpdate_title);
            mConnect_txt = itemView.findViewById(R.id.mConnect_txt);
            mCountry_icon = itemView.findViewById(R.id.mCountry_icon);

            // Click listeners are attached once per holder, not on each bind, and resolve the item
            // at tap time, so a recycled row always reports the item it currently shows.
            mLayout_connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Taps do nothing until setOnItemClickListener has been called, or while the
                    // position is unknown during a refresh.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.connectItem(mProxies.get(position).getLink());
                    }
                }
            });

            // Same guard as the connect button, but the link goes to shareItem.
            mLayout_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.shareItem(mProxies.get(position).getLink());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ProxyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself, while passing the
        // parent keeps the layout params declared in the row XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_proxies, parent, false);
        return new ProxyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProxyViewHolder holder, int position) {
        setupValues(holder, mProxies.get(position));
    }

    @Override
    public int getItemCount() {
        return mProxies.size();
    }

    /**
     * Every bind sets all values, including both status colours, so a recycled row never keeps the
     * previous item's port, date, colour or flag.
     */
    private void setupValues(ProxyViewHolder holder, Proxy proxy) {
        setDimension(holder);
        setFlags(proxy.getCountry(), holder);
        holder.mPort_txt.setText(proxy.getPort());
        holder.mUpdate_txt.setText(" " + DateUtils.getDate(proxy.getDate(), mContext));
        String status = proxy.getStatus();
        holder.mStatus_txt.setText(status);
        // Status is compared with the localized "online" string, so any other text, including
        // "online" in a different language, gets the offline colour.
        if (status.equals(mContext.getString(R.string.online))) {
            holder.mStatus_txt.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            holder.mStatus_txt.setTextColor(mContext.getResources().getColor(R.color.colorOffline));
        }

        // Checked on each bind, so rows bound after the language preference changes pick up the
        // new setting.
        if (spManager.loadPreferencesStr(mContext, SPManager.CURRENT_LANGUAGE).equals("fa")) {
            MyFont.REGULAR_FA.apply(mContext, holder.mPort_txt);
            MyFont.REGULAR_FA.apply(mContext, holder.mUpdate_txt);
            MyFont.REGULAR_FA.apply(mContext, holder.mStatus_txt);
            MyFont.REGULAR_FA.apply(mContext, holder.mPort_title);
            MyFont.REGULAR_FA.apply(mContext, holder.mServer_title);
            MyFont.REGULAR_FA.apply(mContext, holder.mStatus_title);
            MyFont.REGULAR_FA.apply(mContext, holder.mUpdate_title);
            MyFont.REGULAR_FA.apply(mContext, holder.mConnect_txt);
        }
    }

    /**
     * Row size follows screen width: width / 1.1 for the container width, width / 1.5 for its
     * height, and width / 420 (integer division) for each spacer; for 1080 px that gives 981, 720
     * and 2 px, and any width under 420 gives spacers of 0.
     */
    private void setDimension(ProxyViewHolder holder) {
        int deviceWidth = Utils.getDeviceWidth(mContext);
        double newWidth = deviceWidth;
        double widthRatio = 1.100;
        int margin = deviceWidth / 420;

        holder.mLayout_container.getLayoutParams().width = (int) (newWidth / widthRatio);
        double heightRatio = 1.500;
        holder.mLayout_container.getLayoutParams().height = (int) (newWidth / heightRatio);
        holder.margin_t.getLayoutParams().height = margin;
        holder.margin_b.getLayoutParams().height = margin;
    }

    /**
     * Substring checks run in this order and the first hit wins, so "united states" matches
     * "states" and "united kingdom" matches "kingdom"; the match is case-sensitive, so "Brazil"
     * falls through, and any unmatched text gets the pirate flag.
     */
    private void setFlags(String countryId, ProxyViewHolder holder) {
        if (countryId.contains("russian")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_russia);
        } else if (countryId.contains("brazil")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_brazil);
        } else if (countryId.contains("states")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_united_states);
        } else if (countryId.contains("ukraine")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_ukraine);
        } else if (countryId.contains("india")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_india);
        } else if (countryId.contains("colombia")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_colombia);
        } else if (countryId.contains("italy")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_italy);
        } else if (countryId.contains("kingdom")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_united_kingdom);
        } else if (countryId.contains("czech")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_czech_republic);
        } else if (countryId.contains("france")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_france);
        } else if (countryId.contains("germany")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_germany);
        } else if (countryId.contains("lebanon")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_lebanon);
        } else if (countryId.contains("netherlands")) {
            holder.mCountry_icon.setImageResource(R.drawable.flag_netherlands);
        } else {
            holder.mCountry_icon.setImageResource(R.drawable.flag_pirate);
        }
    }

    /**
     * Both callbacks receive only the tapped proxy's link, not the Proxy object or its position.
     */
    public interface OnItemClickListener {
        void connectItem(String link);

        void shareItem(String link);
    }

    /**
     * May be called at any time; taps made before it is set are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
