/*
 * Builds a GpsSpeedometerModel entirely from literal values, with no input, I/O or shared state.
 * createDemoModel creates the model and fills seven string fields through its setters. It then
 * calls createDemoTrackingLocations, which returns a new ArrayList of 190 TrackingLocation objects
 * added in a fixed order, and attaches that list to the model. Every call repeats the whole
 * construction, so two calls return distinct models and distinct lists holding equal data. All
 * track entries share one long value and the unit string "KMPH", and differ only in a label, two
 * doubles and a speed string.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.TrackingLocation;

import java.util.ArrayList;

/**
 * Has only static methods and no fields, so it keeps nothing between calls and needs no instance.
 * What either method returns depends on nothing but the literals written in this class.
 */
public class DemoUtility {

    /**
     * Public entry point of the class and the only caller of createDemoTrackingLocations. It takes
     * no arguments, so no input can make it fail. The model it returns is newly created, so a
     * caller may change it without affecting later calls, which rebuild everything from scratch.
     */
    public static GpsSpeedometerModel createDemoModel() {
        // A new model is made per call and nothing is cached in a static field, so there is no
        // shared instance to guard or reset.
        GpsSpeedometerModel gpsSpeedometerModel = new GpsSpeedometerModel();

        // Each of the seven setter calls here receives a fixed string literal and runs in order on
        // the fresh model. No conversion or formatting happens in this method, so anything that
        // later reads these fields sees exactly these characters.
        gpsSpeedometerModel.setAverageSpeed("Demo Tracking");
        gpsSpeedometerModel.setDistance("102");
        gpsSpeedometerModel.setSpeed("121");
        // An empty string is passed, not null, so code reading this field gets a zero-length value
        // rather than a missing one.
        gpsSpeedometerModel.setUnit("");
        gpsSpeedometerModel.setMaxSpeed("5.0 KM");
        gpsSpeedometerModel.setDuration("KMPH");
        // The text is passed verbatim, with no parsing into a time or duration type, so its layout
        // is exactly what the literal shows.
        gpsSpeedometerModel.setTime("00:3:37");

        // The track is built after the scalar fields and before the return. The model handed back
        // therefore always carries the full list of 190 entries, never an empty or partial one.
        ArrayList<TrackingLocation> trackingLocations = createDemoTrackingLocations();
        // After this call the method keeps no other reference to the list, so later changes to it
        // can only come from code that gets it through the model.
        gpsSpeedometerModel.setTrackingLocations(trackingLocations);

        // The returned model is fully populated: all seven string fields and the track list are
        // set before it leaves this method.
        return gpsSpeedometerModel;
    }

    /**
     * Builds the track as a new ArrayList on every call, appending 190 entries one at a time in
     * the order written. Index 0 is the "0 M" entry and the last index, 189, is the final "5 KM"
     * entry. It is private and is reached in this class only through createDemoModel.
     */
    private static ArrayList<TrackingLocation> createDemoTrackingLocations() {
        // Created with the default capacity, the list grows on its own as the 190 add calls run.
        // Nothing is removed or reordered, so list order matches the order of the add calls below.
        ArrayList<TrackingLocation> trackingLocations = new ArrayList<>();
        // One value is shared by every entry, so all 190 entries carry the identical long 1568400
        // and differ only in their other arguments. A comparison on this argument alone cannot
        // tell any two entries apart.
        long timestamp = 1568400;
        // Every entry passes nine arguments in the same layout: a label string, a double that is
        // 0.0 in every entry, two doubles that change from entry to entry, a speed string, two
        // floats that are 0.0f in every entry, the shared long, and the string "KMPH". The label
        // here, "0 M", starts a sequence whose numbers only grow or repeat down the list.
        trackingLocations.add(new TrackingLocation("0 M", 0.0, 33.98099187, 73.03281412, "89 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // Labels below one thousand use the suffix "M" with at most one decimal. The gaps between
        // neighbours are not uniform: 34.6 - 0 = 34.6 here, then 63.7 - 34.6 = 29.1 on the next
        // entry and 84.3 - 63.7 = 20.6 after that.
        trackingLocations.add(new TrackingLocation("34.6 M", 0.0, 33.98068124, 73.03285177, "90 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("63.7 M", 0.0, 33.98042049, 73.03288168, "90 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // The third argument falls at every step in this stretch, for example from 33.98042049 to
        // 33.98023493, a drop of 0.00018556. Meanwhile the fourth argument stays near 73.0328 and
        // moves by small amounts in either direction, down here and up on the next entry.
        trackingLocations.add(new TrackingLocation("84.3 M", 0.0, 33.98023493, 73.03286843, "89 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("109.9 M", 0.0, 33.98000409, 73.03287775, "89 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("132.2 M", 0.0, 33.97980348, 73.03286979, "88 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("154.9 M", 0.0, 33.97959892, 73.03286343, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("179.9 M", 0.0, 33.97937311, 73.03286486, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("201.9 M", 0.0, 33.97917471, 73.03286681, "84 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // "83 km/h" is the lowest speed string in the whole list; it appears on this entry and a
        // few nearby ones. The speed strings use the text "km/h", while the last argument of every
        // entry is spelled "KMPH", so the two strings are not the same text.
        trackingLocations.add(new TrackingLocation("223.7 M", 0.0, 33.97897887, 73.03286506, "83 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("245.7 M", 0.0, 33.97878151, 73.0328421, "83 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("267.5 M", 0.0, 33.97858581, 73.03281694, "84 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("288.9 M", 0.0, 33.97839506, 73.03278311, "83 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("311.6 M", 0.0, 33.97819696, 73.03271965, "84 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("333.9 M", 0.0, 33.97799622, 73.03273659, "83 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("358.8 M", 0.0, 33.97779464, 73.03261918, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("383.3 M", 0.0, 33.97760489, 73.03248329, "86 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("410.8 M", 0.0, 33.9773621, 73.03242226, "88 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("436.5 M", 0.0, 33.97714374, 73.03232896, "90 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // The label "461 M" has no decimal part, unlike its neighbours, so label strings do not
        // all share one fixed number of decimal places.
        trackingLocations.add(new TrackingLocation("461 M", 0.0, 33.9769309, 73.03225968, "88 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("483.3 M", 0.0, 33.97675818, 73.03213616, "87 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("507.7 M", 0.0, 33.9766142, 73.03193684, "87 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("532.5 M", 0.0, 33.97643653, 73.03177389, "87 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("554.8 M", 0.0, 33.97626843, 73.0316407, "86 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("576.8 M", 0.0, 33.97612368, 73.03147841, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("598.9 M", 0.0, 33.97597142, 73.03132352, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("622.8 M", 0.0, 33.97581952, 73.03114, "86 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("647.3 M", 0.0, 33.97567272, 73.03094235, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("671.8 M", 0.0, 33.97553136, 73.03073799, "86 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("696.3 M", 0.0, 33.97538367, 73.03054175, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("719.6 M", 0.0, 33.9752592, 73.03033891, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("743.4 M", 0.0, 33.97513092, 73.03013167, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("768.7 M", 0.0, 33.97502262, 73.02989132, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("792.7 M", 0.0, 33.97492091, 73.0296618, "85 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("816.8 M", 0.0, 33.97482828, 73.02942568, "88 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("840.5 M", 0.0, 33.97475365, 73.02918518, "88 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("865.2 M", 0.0, 33.97467501, 73.02893513, "88 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("891.1 M", 0.0, 33.97459317, 73.02867324, "90 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("917.9 M", 0.0, 33.97449417, 73.02840857, "89 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("944.2 M", 0.0, 33.97440711, 73.02814417, "90 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("969.5 M", 0.0, 33.97430699, 73.02789823, "91 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // "994.2 M" is the last label in metres; the next entry switches to the suffix "KM". The
        // list therefore mixes two unit suffixes, and a label's number cannot be compared across
        // the switch without reading the suffix: 994.2 M is followed by 1 KM.
        trackingLocations.add(new TrackingLocation("994.2 M", 0.0, 33.97421056, 73.02765638, "90 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // From here on, labels carry one decimal with the suffix "KM", and whole values have no
        // decimal, as in "1 KM" and "2 KM". Neighbouring entries are closer together than 0.1 in
        // these labels, so labels repeat: "1 KM" appears on this entry and the next, and "1.1 KM"
        // three times after that.
        trackingLocations.add(new TrackingLocation("1 KM", 0.0, 33.9741146, 73.02739614, "91 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1 KM", 0.0, 33.97401687, 73.0271449, "91 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.1 KM", 0.0, 33.97392644, 73.02687448, "92 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.1 KM", 0.0, 33.97382609, 73.02662223, "92 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.1 KM", 0.0, 33.97374127, 73.02635215, "93 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.2 KM", 0.0, 33.97364236, 73.02609687, "93 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.2 KM", 0.0, 33.97353951, 73.02585475, "92 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.2 KM", 0.0, 33.97344392, 73.02559086, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.2 KM", 0.0, 33.97334291, 73.02532266, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.3 KM", 0.0, 33.97325461, 73.02506075, "95 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.3 KM", 0.0, 33.97316111, 73.02480862, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.3 KM", 0.0, 33.97306475, 73.02456875, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.3 KM", 0.0, 33.97296828, 73.0243292, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.4 KM", 0.0, 33.97286419, 73.02408157, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.4 KM", 0.0, 33.9727566, 73.02382083, "96 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // The speed string reaches "100 km/h" here for the first time. Across the list it ranges
        // from "83 km/h" to "112 km/h" and rises and falls rather than moving in one direction.
        trackingLocations.add(new TrackingLocation("1.4 KM", 0.0, 33.9726406, 73.02353144, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.4 KM", 0.0, 33.97254163, 73.02325823, "99 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.5 KM", 0.0, 33.97242347, 73.02300118, "99 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.5 KM", 0.0, 33.97231171, 73.02273086, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.5 KM", 0.0, 33.97221719, 73.02245744, "99 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.6 KM", 0.0, 33.9721352, 73.02218379, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.6 KM", 0.0, 33.97203059, 73.02191551, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.6 KM", 0.0, 33.97193353, 73.02165143, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.6 KM", 0.0, 33.97183598, 73.02136026, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.7 KM", 0.0, 33.97171991, 73.02108882, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.7 KM", 0.0, 33.97163161, 73.02081697, "99 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.7 KM", 0.0, 33.97152432, 73.02055163, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.7 KM", 0.0, 33.97141684, 73.02028107, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.8 KM", 0.0, 33.97132755, 73.02001977, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.8 KM", 0.0, 33.9712274, 73.01974485, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.8 KM", 0.0, 33.97113119, 73.01946848, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.9 KM", 0.0, 33.97103758, 73.01920152, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.9 KM", 0.0, 33.97092813, 73.01894012, "99 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.9 KM", 0.0, 33.97082361, 73.01866657, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("1.9 KM", 0.0, 33.97072094, 73.01838247, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // Four consecutive entries share the label "2 KM". Across the kilometre labels, the number
        // of repeats of one label ranges from two to five.
        trackingLocations.add(new TrackingLocation("2 KM", 0.0, 33.97061532, 73.01810947, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2 KM", 0.0, 33.97051439, 73.01782656, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2 KM", 0.0, 33.97040075, 73.01755314, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2 KM", 0.0, 33.97030298, 73.01729194, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.1 KM", 0.0, 33.97019313, 73.01701902, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.1 KM", 0.0, 33.97010418, 73.01673191, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.1 KM", 0.0, 33.96999008, 73.01644946, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.2 KM", 0.0, 33.96988415, 73.01617522, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.2 KM", 0.0, 33.96977268, 73.01589223, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.2 KM", 0.0, 33.96966439, 73.01562305, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.2 KM", 0.0, 33.96957342, 73.01533031, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.3 KM", 0.0, 33.9694641, 73.01504361, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.3 KM", 0.0, 33.96935706, 73.01476528, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.3 KM", 0.0, 33.96924341, 73.01450096, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.4 KM", 0.0, 33.96912539, 73.01422399, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.4 KM", 0.0, 33.96901056, 73.01394366, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.4 KM", 0.0, 33.96889108, 73.01368432, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.4 KM", 0.0, 33.96876417, 73.01341386, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.5 KM", 0.0, 33.968637, 73.0131426, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.5 KM", 0.0, 33.96851799, 73.01287155, "105 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.5 KM", 0.0, 33.96840692, 73.01260197, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.6 KM", 0.0, 33.9682762, 73.01233803, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.6 KM", 0.0, 33.9681261, 73.01209004, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.6 KM", 0.0, 33.96801169, 73.01183586, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.6 KM", 0.0, 33.96788348, 73.01158369, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.7 KM", 0.0, 33.9677491, 73.01135306, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.7 KM", 0.0, 33.96761883, 73.01110781, "96 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.7 KM", 0.0, 33.96748302, 73.01083366, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.7 KM", 0.0, 33.96735082, 73.01059658, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.8 KM", 0.0, 33.96720058, 73.01036122, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.8 KM", 0.0, 33.96706954, 73.01013743, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.8 KM", 0.0, 33.96691417, 73.00990076, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.9 KM", 0.0, 33.96676791, 73.00966848, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // Speed strings fall on every step over the next few entries, from "97 km/h" on the
        // previous entry down to "86 km/h" under the "3 KM" label. This is the longest unbroken
        // decline of the speed strings in this part of the list.
        trackingLocations.add(new TrackingLocation("2.9 KM", 0.0, 33.96662967, 73.00944622, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.9 KM", 0.0, 33.96649873, 73.00922308, "93 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("2.9 KM", 0.0, 33.96636809, 73.00901559, "91 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3 KM", 0.0, 33.96623699, 73.00880985, "89 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3 KM", 0.0, 33.96611671, 73.00857837, "88 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3 KM", 0.0, 33.96599622, 73.00835922, "86 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3 KM", 0.0, 33.96587953, 73.00812534, "87 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.1 KM", 0.0, 33.96576461, 73.00789465, "89 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.1 KM", 0.0, 33.96567152, 73.00766349, "86 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.1 KM", 0.0, 33.9656053, 73.00740871, "87 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.1 KM", 0.0, 33.96552118, 73.00718175, "88 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // "3.2 KM" is repeated on five consecutive entries, more than any other label in the list.
        trackingLocations.add(new TrackingLocation("3.2 KM", 0.0, 33.96546918, 73.00691809, "89 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.2 KM", 0.0, 33.96544713, 73.00665123, "87 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // The third argument falls on every step from the first entry to this one, where it
        // reaches its lowest value in the list, 33.96541964. After this it moves up and down by
        // small amounts, but it stays within about 0.0006 of this value and ends at 33.96602823.
        trackingLocations.add(new TrackingLocation("3.2 KM", 0.0, 33.96541964, 73.00639141, "86 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.2 KM", 0.0, 33.96542326, 73.00614035, "84 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.2 KM", 0.0, 33.96543132, 73.00587435, "86 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.3 KM", 0.0, 33.96545143, 73.00560342, "86 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.3 KM", 0.0, 33.96546455, 73.0053315, "88 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.3 KM", 0.0, 33.96545196, 73.00506461, "90 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.3 KM", 0.0, 33.96544307, 73.00478897, "90 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.4 KM", 0.0, 33.96543393, 73.0045077, "92 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.4 KM", 0.0, 33.96544601, 73.00421042, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.4 KM", 0.0, 33.9654427, 73.0039319, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.5 KM", 0.0, 33.9654442, 73.0036315, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.5 KM", 0.0, 33.96543498, 73.003354, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.5 KM", 0.0, 33.96543672, 73.00305652, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.5 KM", 0.0, 33.96545037, 73.00276649, "99 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.6 KM", 0.0, 33.9654443, 73.00245183, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.6 KM", 0.0, 33.96544683, 73.00216864, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.6 KM", 0.0, 33.9654414, 73.00187512, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.6 KM", 0.0, 33.9654319, 73.00157642, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.7 KM", 0.0, 33.96544525, 73.00126656, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.7 KM", 0.0, 33.96545067, 73.00097507, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.7 KM", 0.0, 33.96545762, 73.00067008, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.8 KM", 0.0, 33.96546716, 73.00037691, "95 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.8 KM", 0.0, 33.96547262, 73.00008952, "96 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // The fourth argument drops below 73 here, from 73.00008952 to 72.99979629, so its integer
        // part changes within the list. From this entry to the last it falls on every step, ending
        // at 72.98666477.
        trackingLocations.add(new TrackingLocation("3.8 KM", 0.0, 33.96547489, 72.99979629, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.8 KM", 0.0, 33.96545835, 72.99950834, "94 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.9 KM", 0.0, 33.9654551, 72.99920902, "96 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.9 KM", 0.0, 33.96545667, 72.99892361, "95 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.9 KM", 0.0, 33.96546616, 72.99862437, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("3.9 KM", 0.0, 33.9654586, 72.99834194, "97 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4 KM", 0.0, 33.96545526, 72.99803423, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4 KM", 0.0, 33.96546082, 72.99773992, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4 KM", 0.0, 33.96546226, 72.99742725, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.1 KM", 0.0, 33.96545885, 72.99710359, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.1 KM", 0.0, 33.96546052, 72.99679104, "104 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.1 KM", 0.0, 33.9654821, 72.99648843, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.1 KM", 0.0, 33.96549261, 72.99620146, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.2 KM", 0.0, 33.96549148, 72.99589096, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.2 KM", 0.0, 33.96550447, 72.99560613, "99 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.2 KM", 0.0, 33.96551436, 72.99529724, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.3 KM", 0.0, 33.96551808, 72.99498751, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.3 KM", 0.0, 33.96551606, 72.99466217, "105 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.3 KM", 0.0, 33.96554596, 72.99434946, "104 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.3 KM", 0.0, 33.96554954, 72.99403192, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.4 KM", 0.0, 33.96555334, 72.99371277, "106 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.4 KM", 0.0, 33.96557417, 72.99342056, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.4 KM", 0.0, 33.96558443, 72.99312933, "99 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.5 KM", 0.0, 33.96559961, 72.99281728, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.5 KM", 0.0, 33.96560485, 72.99252575, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.5 KM", 0.0, 33.96562247, 72.9922139, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.5 KM", 0.0, 33.9656195, 72.99193082, "99 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.6 KM", 0.0, 33.96565358, 72.99163848, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.6 KM", 0.0, 33.96566785, 72.99134161, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.6 KM", 0.0, 33.96568664, 72.9910379, "98 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.6 KM", 0.0, 33.96570468, 72.99075357, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.7 KM", 0.0, 33.965739, 72.9904435, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.7 KM", 0.0, 33.96576077, 72.9901531, "100 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.7 KM", 0.0, 33.96579148, 72.989833, "101 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.8 KM", 0.0, 33.96581408, 72.98954611, "102 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.8 KM", 0.0, 33.96584527, 72.98923613, "103 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.8 KM", 0.0, 33.96585227, 72.98891339, "107 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.8 KM", 0.0, 33.96589229, 72.98859439, "105 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.9 KM", 0.0, 33.96591402, 72.98828666, "105 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.9 KM", 0.0, 33.96593654, 72.98796962, "105 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("4.9 KM", 0.0, 33.96595726, 72.98764885, "108 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // The last three entries all carry the label "5 KM", with speed strings "110 km/h", "110
        // km/h" and "112 km/h".
        trackingLocations.add(new TrackingLocation("5 KM", 0.0, 33.96598491, 72.98731762, "110 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        trackingLocations.add(new TrackingLocation("5 KM", 0.0, 33.96601191, 72.98700067, "110 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // This is the final entry, at index 189. Its "112 km/h" is the highest speed string in the
        // list, and its label "5 KM" is the largest.
        trackingLocations.add(new TrackingLocation("5 KM", 0.0, 33.96602823, 72.98666477, "112 km/h", 0.0f, 0.0f, timestamp, "KMPH"));
        // The caller receives the list exactly as built, 190 entries long, with no sorting,
        // filtering or copying done in this method.
        return trackingLocations;
    }
}
