/*
 * Sends analytics events from Cordova JavaScript to an InfiniaManager obtained from MyApplication.
 * execute accepts only the "trackEvent" action, whose argument array holds a JavaScript event name
 * followed by alternating parameter name/value strings. The event name is translated through
 * _getEventType, and the remaining pairs through _parseParameters and _getEventParameterName.
 * Unknown event names are rejected and unknown parameter names are dropped. trackEvent then passes
 * the translated map and event type to the manager and reports the outcome to the JavaScript
 * callback. The infiniaManager field is assigned in execute before trackEvent reads it, so that
 * order must be kept.
 */
package ralvivex.plugin;

import com.developappsplay.meBio15901700.MyApplication;
import com.sdk.infinia.util.InfiniaManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class RalviVexPlugin extends CordovaPlugin {

    /**
     * Shared by execute and trackEvent: execute reassigns it from MyApplication on every
     * trackEvent action, right before trackEvent calls through it.
     */
    private InfiniaManager infiniaManager;

    /**
     * Only "trackEvent" is handled, and it returns true even when tracking then reports an error
     * through the callback; any other action returns false, telling Cordova the action is not
     * handled. An empty args array makes getString(0) throw JSONException out of this method.
     * Example: args ["purchased","price","9.99","currency","EUR","foo","x"] give event type
     * "im_purchased", and the remaining pairs become {im_price=9.99, im_currency=EUR}, with "foo"
     * dropped as unknown.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {

        if(action.equals("trackEvent")) {
            // javascript will pass IM event type name
            String javascriptEventName = args.getString(0);
            // Fetched here, before trackEvent runs, because trackEvent reaches the manager only
            // through this field.
            infiniaManager = MyApplication.getInfiniaManager();

            // convert into Infinia event type
            String eventType = _getEventType(javascriptEventName);
            // remove the first element from the args array
            args.remove(0);
            // The event name has already been removed, so the remaining elements have shifted
            // left: parameter names sit at even indexes starting at 0 and their values at odd
            // indexes, which is what _parseParameters expects.
            trackEvent(eventType, args, callbackContext);

            return true;
        }

        return false;

    }

    // track event
    private void trackEvent(String eventName, JSONArray parameters, CallbackContext callbackContext) {
        // _getEventType returns null for any name it does not know, so an unrecognised JavaScript
        // event ends here with an error callback and nothing is sent to the manager; the length
        // check also rejects an empty string.
        if(eventName == null || eventName.length() <= 0) {
            callbackContext.error("[RalviVex] error when tracking event");
            return;
        }

        // Unknown or malformed pairs are filtered out, so the map may be empty; the event is then
        // still tracked, with no parameters.
        Map<String,String> transformedParams = _parseParameters(parameters);

        // The manager takes the parameter map first and the event name second.
        infiniaManager.trackEvent(transformedParams, eventName);

        callbackContext.success("[RalviVex] event tracked successful");
    }

    // parameters arrive as alternating name/value pairs
    private Map<String, String> _parseParameters(JSONArray parameters) {
        // Keys are the translated names, so a parameter name repeated in the input keeps only its
        // last value.
        Map<String, String> newParams = new HashMap<String, String>();
        int paramsSize = parameters.length();

        // Steps by two so that i always indexes a name and i + 1 its value; with an odd length
        // such as 5, the last pass has i = 4 and getString(5) throws.
        for(int i = 0; i < paramsSize; i += 2) {
            // A JSONException from either read, such as the missing value at the end of an
            // odd-length array, is swallowed. Only that pair is skipped and the loop goes on.
            try {
                String parameterName = parameters.getString(i);
                String parameterValue = parameters.getString(i + 1);

                // Guards the switch in _getEventParameterName, which would throw
                // NullPointerException on a null name.
                if (parameterName != null && parameterValue != null) {
                    String transformedName = _getEventParameterName(parameterName);

                    // Names outside the known list map to null and are dropped without any error
                    // reaching JavaScript.
                    if (transformedName != null) {
                        newParams.put(transformedName, parameterValue);
                    }
                }
            } catch (JSONException e) {}
        }

        return newParams;
    }

    /**
     * Matching is exact and case-sensitive, so only the lower-case "saved" maps to "im_saved". A
     * null argument makes the switch throw NullPointerException.
     */
    private String _getEventType(String javaScriptEventType) {
        // Most results are the input with an "im_" prefix, but not all: "spent_credit" yields
        // "im_spent_credits" and "add_to_wish_list" yields "im_add_to_wishlist". JavaScript
        // callers must therefore use the input names exactly as listed.
        switch(javaScriptEventType) {
            case "level_achieved":
                return "im_level_achieved";
            case "add_payment_info":
                return "im_add_payment_info";
            case "complete_registration":
                return "im_complete_registration";
            case "tutorial_completion":
                return "im_tutorial_completion";
            case "initiated_checkout":
                return "im_initiated_checkout";
            case "rated":
                return "im_rated";
            case "spent_credit":
                return "im_spent_credits";
            case "achievement_unlocked":
                return "im_achievement_unlocked";
            case "travel_booking":
                return "im_travel_booking";
            case "invited":
                return "im_invited";
            case "re_engaged":
                return "im_re_engaged";
            case "updated":
                return "im_updated";
            case "opened_from_push":
                return "im_opened_from_push";
            case "location_changed":
                return "im_location_changed";
            case "location_coordinates":
                return "im_location_coordinates";
            case "ordered_id":
                return "im_ordered_id";
            case "customer_segment":
                return "im_customer_segment";
            case "subscribed":
                return "im_subscribed";
            case "started_trial":
                return "im_started_trial";
            case "screen_view":
                return "im_screen_view";
            case "app_to_background":
                return "im_app_to_background";
            case "app_to_foreground":
                return "im_app_to_foreground";
            case "app_opened":
                return "im_app_opened";
            case "app_first_opened":
                return "im_app_first_opened";
            case "app_terminated":
                return "im_app_terminated";
            case "list_view":
                return "im_list_view";
            case "asked_location":
                return "im_asked_location";
            case "section_opened":
                return "im_section_opened";
            case "menu_opened":
                return "im_menu_opened";
            case "search":
                return "im_search";
            case "add_to_cart":
                return "im_add_to_cart";
            case "purchased":
                return "im_purchased";
            case "shared":
                return "im_shared";
            case "item_opened":
                return "im_item_opened";
            case "video_played":
                return "im_video_played";
            case "ad_view":
                return "im_ad_view";
            case "ad_clicked":
                return "im_ad_clicked";
            case "add_to_wish_list":
                return "im_add_to_wishlist";
            case "favourite":
                return "im_favourite";
            case "favourite_no":
                return "im_favourite_no";
            case "logged":
                return "im_logged";
            case "content_view":
                return "im_content_view";
            case "deleted":
                return "im_deleted";
            case "saved":
                return "im_saved";
            // Returning null rather than throwing lets trackEvent turn an unknown event into an
            // error callback.
            default:
                return null;
        }
    }

    /**
     * Translates one JavaScript parameter name to the manager's key, using the same exact,
     * case-sensitive matching as _getEventType. A null argument would throw in the switch, which
     * _parseParameters prevents by checking for null first. An unknown name returns null, so its
     * pair is dropped.
     */
    private String _getEventParameterName(String javaScriptEventParameterName) {
        switch(javaScriptEventParameterName) {
            case "level":
                return "im_level";
            case "score":
                return "im_score";
            case "success":
                return "im_success";
            case "price":
                return "im_price";
            case "content_type":
                return "im_content_type";
            case "content_id":
                return "im_content_id";
            case "content_list":
                return "im_content_list";
            case "currency":
                return "im_currency";
            case "quantity":
                return "im_quantity";
            case "registration_method":
                return "im_registration_method";
            case "payment_info_available":
                return "im_payment_info_available";
            case "max_rating_value":
                return "im_max_rating_value";
            case "rating_value":
                return "im_rating_value";
            case "search_string":
                return "im_search_string";
            case "date_a":
                return "im_date_a";
            case "date_b":
                return "im_date_b";
            case "destination_a":
                return "im_destination_a";
            case "destination_b":
                return "im_destination_b";
            case "description":
                return "im_description";
            case "class":
                return "im_class";
            case "event_start":
                return "im_event_start";
            case "event_end":
                return "im_event_end";
            // The two coordinate names are shortened rather than simply prefixed: "latitude"
            // becomes "im_lat" and "longitude" becomes "im_long".
            case "latitude":
                return "im_lat";
            case "longitude":
                return "im_long";
            case "customer_user_id":
                return "im_customer_user_id";
            case "validated":
                return "im_validated";
            case "revenue":
                return "im_revenue";
            case "projected_revenue":
                return "im_projected_revenue";
            case "receipt_id":
                return "im_receipt_id";
            case "tutorial_id":
                return "im_tutorial_id";
            case "achievement_id":
                return "im_achievement_id";
            case "virtual_currency_name":
                return "im_virtual_currency_name";
            case "old_version":
                return "im_old_version";
            case "new_version":
                return "im_new_version";
            case "review_text":
                return "im_review_text";
            case "coupon_code":
                return "im_coupon_code";
            case "param_1":
                return "im_param_1";
            case "param_2":
                return "im_param_2";
            case "param_3":
                return "im_param_3";
            case "param_4":
                return "im_param_4";
            case "param_5":
                return "im_param_5";
            case "param_6":
                return "im_param_6";
            case "param_7":
                return "im_param_7";
            case "param_8":
                return "im_param_8";
            case "param_9":
                return "im_param_9";
            case "param_10":
                return "im_param_10";
            case "departing_departure_date":
                return "im_departing_departure_date";
            case "returning_departure_date":
                return "im_returning_departure_date";
            case "destination_list":
                return "im_destination_list";
            case "city":
                return "im_city";
            case "region":
                return "im_region";
            case "country":
                return "im_country";
            case "departing_arrival_date":
                return "im_departing_arrival_date";
            case "returning_arrival_date":
                return "im_returning_arrival_date";
            case "suggested_destinations":
                return "im_suggested_destinations";
            case "travel_start":
                return "im_travel_start";
            case "travel_end":
                return "im_travel_end";
            case "num_adults":
                return "im_num_adults";
            case "num_children":
                return "im_num_children";
            case "num_infants":
                return "im_num_infants";
            case "suggested_hotels":
                return "im_suggested_hotels";
            case "user_score":
                return "im_user_score";
            case "hotel_score":
                return "im_hotel_score";
            case "purchase_currency":
                return "im_purchase_currency";
            case "preferred_star_ratings":
                return "im_preferred_star_ratings";
            case "preferred_price_range":
                return "im_preferred_price_range";
            case "preferred_neighborhoods":
                return "im_preferred_neighborhoods";
            case "preferred_num_stops":
                return "im_preferred_num_stops";
            case "channel":
                return "im_channel";
            case "content":
                return "im_content";
            // Each ad_revenue_ name is abbreviated to an "im_adrev_" key, e.g.
            // "ad_revenue_ad_type" becomes "im_adrev_ad_type".
            case "ad_revenue_ad_type":
                return "im_adrev_ad_type";
            case "ad_revenue_network_name":
                return "im_adrev_network_name";
            case "ad_revenue_placement_id":
                return "im_adrev_placement_id";
            case "ad_revenue_ad_size":
                return "im_adrev_ad_size";
            case "ad_revenue_mediated_network_name":
                return "im_adrev_mediated_network_name";
            case "screen_name":
                return "im_screen_name";
            case "name":
                return "im_name";
            case "category":
                return "im_category";
            // Unlike every other entry in either switch, "tags" is returned unchanged, without the
            // "im_" prefix.
            case "tags":
                return "tags";
            case "title":
                return "im_title";
            case "season_number":
                return "im_season_number";
            case "duration":
                return "im_duration";
            default:
                return null;
        }
    }
}
