/*
 * Models the details of a station page: the station profile, a task list, images grouped under
 * integer keys, and lists of rents, parks, news, staff and events. Gson fills it from JSON, while
 * tasks and images come in only through their setters or a Parcel. Parcel writing and reading
 * follow one fixed field order, and the image map is rebuilt with keys in descending order. The
 * list getters create empty lists lazily, so callers never receive null from them.
 */
package dk.cydatix.mbo.models.maskinstationer;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GalleryDetails implements Parcelable {
    @SerializedName("station")
    private Station mStation;

    private List<String> mTasks;

    /**
     * Maps an integer key to the images grouped under it. When restored from a parcel it uses a
     * descending comparator, but a map given to setImages keeps its own ordering.
     */
    private TreeMap<Integer, List<GalleryImages>> mImages;
    @SerializedName("rent")
    private ArrayList<Rent> mRents;
    @SerializedName("park")
    private ArrayList<Park> mParks;
    @SerializedName("news")
    private ArrayList<News> mNews;
    @SerializedName("staff")
    private ArrayList<Staff> mStaffs;
    @SerializedName("events")
    private ArrayList<Event> mEvents;

    public GalleryDetails() {
    }

    /**
     * Reads the station, tasks, image map and then the five lists, which is the same sequence
     * writeToParcel uses. Any change to one method must be mirrored in the other.
     */
    protected GalleryDetails(Parcel in) {
        this.mStation = in.readParcelable(Station.class.getClassLoader());
        this.mTasks = in.createStringArrayList();
        // A count of zero leaves mImages null. So a map that was empty or null when written comes
        // back as null, not as an empty map.
        int size = in.readInt();
        if(size > 0) {
            // Reverses the natural Integer order. For example, keys 1, 3 and 2 iterate as 3, 2, 1,
            // so the largest key comes first.
            this.mImages = new TreeMap<>(new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return rhs.compareTo(lhs);
                }
            });

            for(int i = 0; i < size; i++) {
                // Each map entry was written as its int key followed by a typed list of
                // GalleryImages, and it is read back in that same pair order.
                int key = in.readInt();
                List<GalleryImages> value = in.createTypedArrayList(GalleryImages.CREATOR);
                this.mImages.put(key, value);
            }
        }
        // Each list is created fresh before readTypedList fills it, so all five fields are
        // non-null after unparceling.
        mRents = new ArrayList<>();
        in.readTypedList(mRents, Rent.CREATOR);
        mParks = new ArrayList<>();
        in.readTypedList(mParks, Park.CREATOR);
        mNews = new ArrayList<>();
        in.readTypedList(mNews, News.CREATOR);
        mStaffs = new ArrayList<>();
        in.readTypedList(mStaffs, Staff.CREATOR);
        mEvents = new ArrayList<>();
        in.readTypedList(mEvents, Event.CREATOR);
    }

    public Station getStation() {
        return mStation;
    }

    /**
     * Returns the live map, not a copy, and it is null when no images were set or parceled.
     */
    public Map<Integer, List<GalleryImages>> getImages() {
        return mImages;
    }

    /**
     * Stores the caller's map as is. writeToParcel emits entries in this map's order, but reading
     * always re-sorts them in descending key order.
     */
    public void setImages(TreeMap<Integer, List<GalleryImages>> images) {
        this.mImages = images;
    }

    @Nullable
    public List<String> getTasks() {
        return mTasks;
    }

    public void setTasks(List<String> tasks) {
        this.mTasks = tasks;
    }

    /**
     * Creates and stores an empty list on first access when the field is null. Items a caller adds
     * to the returned list therefore stay on this object. The other list getters follow the same
     * pattern.
     */
    public ArrayList<Park> getParks() {
        if(mParks == null) {
            mParks = new ArrayList<>();
        }
        return mParks;
    }

    @NonNull
    public ArrayList<Rent> getRents() {
        if(mRents == null) {
            mRents = new ArrayList<>();
        }
        return mRents;
    }

    public ArrayList<News> getNews() {
        if(mNews == null) {
            mNews = new ArrayList<>();
        }
        return mNews;
    }

    public ArrayList<Staff> getStaffs() {
        if(mStaffs == null) {
            mStaffs = new ArrayList<>();
        }
        return mStaffs;
    }

    public ArrayList<Event> getEvents() {
        if(mEvents == null) {
            mEvents = new ArrayList<>();
        }
        return mEvents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the Station with its class name, which the constructor resolves through Station's
        // class loader.
        dest.writeParcelable(this.mStation, 0);
        dest.writeStringList(this.mTasks);
        // Writes the entry count and then each key and list pair. A null or empty map is written
        // as a single zero, which the reader turns back into null.
        if(mImages != null && mImages.size() > 0) {
            dest.writeInt(this.mImages.size());

            for(Map.Entry<Integer, List<GalleryImages>> entry : this.mImages.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeTypedList(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        // Writes the five lists in the fixed order rents, parks, news, staff, events, matching the
        // readTypedList calls in the constructor.
        dest.writeTypedList(this.mRents);
        dest.writeTypedList(this.mParks);
        dest.writeTypedList(this.mNews);
        dest.writeTypedList(this.mStaffs);
        dest.writeTypedList(this.mEvents);
    }

    public static final Parcelable.Creator<GalleryDetails> CREATOR = new Parcelable.Creator<GalleryDetails>() {
        @Override
        public GalleryDetails createFromParcel(Parcel source) {
            return new GalleryDetails(source);
        }

        @Override
        public GalleryDetails[] newArray(int size) {
            return new GalleryDetails[size];
        }
    };

    /**
     * Holds a station's profile as parsed from the JSON "station" object. Every field, coordinates
     * included, is kept as a String. Coordinates are converted only when read through getLatitude
     * and getLongitude.
     */
    public static class Station implements Parcelable {
        @SerializedName("title")
        private String mTitle;
        @SerializedName("description")
        private String mDescription;
        @SerializedName("mbGuid")
        private String mbGuid;
        @SerializedName("fbUrl")
        private String mFacebookUrl;
        @SerializedName("twUrl")
        private String mTwitterUrl;
        @SerializedName("lndUrl")
        private String mLinkedInUrl;
        @SerializedName("instUrl")
        private String mInstagramUrl;
        @SerializedName("address")
        private String mAddress;
        @SerializedName("zipcode")
        private String mZipCode;
        @SerializedName("city")
        private String mCity;
        @SerializedName("country")
        private String mCountry;
        @SerializedName("tel")
        private String mTelephoneNumber;
        @SerializedName("mob")
        private String mMobilePhoneNumber;
        @SerializedName("email")
        private String mEmail;
        @SerializedName("www")
        private String mWebSiteUrl;
        @SerializedName("lat")
        private String mLatitude;
        @SerializedName("lng")
        private String mLongitude;
        @SerializedName("logoUrl")
        private String mLogoUrl;

        public Station() { }

        /**
         * The field order must stay identical to writeToParcel below. All eighteen strings are
         * read positionally.
         */
        protected Station(Parcel in) {
            this.mTitle = in.readString();
            this.mDescription = in.readString();
            this.mbGuid = in.readString();
            this.mFacebookUrl = in.readString();
            this.mTwitterUrl = in.readString();
            this.mLinkedInUrl = in.readString();
            this.mInstagramUrl = in.readString();
            this.mAddress = in.readString();
            this.mZipCode = in.readString();
            this.mCity = in.readString();
            this.mCountry = in.readString();
            this.mTelephoneNumber = in.readString();
            this.mMobilePhoneNumber = in.readString();
            this.mEmail = in.readString();
            this.mWebSiteUrl = in.readString();
            this.mLatitude = in.readString();
            this.mLongitude = in.readString();
            this.mLogoUrl = in.readString();
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        /**
         * Returns a search URL with the guid as location_id only when the guid is non-empty and
         * exactly 36 characters long. A 35-character guid, for instance, yields null.
         */
        @Nullable
        public String getGuidUrl() {
            return !TextUtils.isEmpty(mbGuid) && mbGuid.length() == 36
                    ? String.format("http://www.farm-machines.example/maskiner/search?location_id=%s", mbGuid)
                    : null;
        }

        /**
         * Joins the non-empty parts with spaces in the order address, zip, city, country. For
         * example, address "A", no zip, city "B" and country "C" give "A B C". With only an
         * address, the result is "A" followed by a trailing space, and it is an empty string when
         * all four parts are empty.
         */
        @NonNull
        public String getFullAddress() {
            final StringBuilder sb = new StringBuilder();
            if(!TextUtils.isEmpty(mAddress)) {
                sb.append(mAddress).append(" ");
            }
            if(!TextUtils.isEmpty(mZipCode)) {
                sb.append(mZipCode).append(" ");
            }
            if(!TextUtils.isEmpty(mCity)) {
                sb.append(mCity).append(" ");
            }
            if(!TextUtils.isEmpty(mCountry)) {
                sb.append(mCountry);
            }
            return sb.toString();
        }

        public String getCountry() {
            return mCountry;
        }

        @Nullable
        public String getTelephoneNumber() {
            return mTelephoneNumber;
        }

        @Nullable
        public String getMobilePhoneNumber() {
            return mMobilePhoneNumber;
        }

        @Nullable
        public String getEmail() {
            return mEmail;
        }

        @Nullable
        public String getWebSiteUrl() {
            return mWebSiteUrl;
        }

        /**
         * Parses the stored string on every call. It returns null for an empty or unparsable
         * value; for example, "55.7" gives 55.7, while "x" gives null because the
         * NumberFormatException is swallowed.
         */
        @Nullable
        public Double getLatitude() {
            Double latitude = null;
            if(!TextUtils.isEmpty(mLatitude)) {
                try {
                    latitude = Double.parseDouble(mLatitude);
                } catch (NumberFormatException e) {
                    // Ignore malformed data
                }
            }
            return latitude;
        }

        @Nullable
        public Double getLongitude() {
            Double longitude = null;
            if(!TextUtils.isEmpty(mLongitude)) {
                try {
                    longitude = Double.parseDouble(mLongitude);
                } catch (NumberFormatException e) {
                    // Ignore malformed data
                }
            }
            return longitude;
        }

        /**
         * Stores the number as text via String.valueOf, so 55.7 becomes "55.7" and getLatitude
         * parses it back.
         */
        public void setLatitude(double latitude) {
            mLatitude = String.valueOf(latitude);
        }

        public void setLongitude(double longitude) {
            mLongitude = String.valueOf(longitude);
        }

        public String getLogoUrl() {
            return mLogoUrl;
        }

        public String getFacebookUrl() {
            return mFacebookUrl;
        }

        public String getTwitterUrl() {
            return mTwitterUrl;
        }

        public String getLinkedInUrl() {
            return mLinkedInUrl;
        }

        public String getInstagramUrl() {
            return mInstagramUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mTitle);
            dest.writeString(this.mDescription);
            dest.writeString(this.mbGuid);
            dest.writeString(this.mFacebookUrl);
            dest.writeString(this.mTwitterUrl);
            dest.writeString(this.mLinkedInUrl);
            dest.writeString(this.mInstagramUrl);
            dest.writeString(this.mAddress);
            dest.writeString(this.mZipCode);
            dest.writeString(this.mCity);
            dest.writeString(this.mCountry);
            dest.writeString(this.mTelephoneNumber);
            dest.writeString(this.mMobilePhoneNumber);
            dest.writeString(this.mEmail);
            dest.writeString(this.mWebSiteUrl);
            dest.writeString(this.mLatitude);
            dest.writeString(this.mLongitude);
            dest.writeString(this.mLogoUrl);
        }

        public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {
            @Override
            public Station createFromParcel(Parcel source) {
                return new Station(source);
            }

            @Override
            public Station[] newArray(int size) {
                return new Station[size];
            }
        };
    }
}
