/*
 * Writes a recorded trip as a GPX 1.1 XML file on external storage. The constructor fixes the
 * target folder, named by a string resource, and creates it if absent. exportGpx builds the
 * document as strings from the model's tracking locations, one trkpt per location, appends header,
 * metadata and track in that order, and reports the outcome with a toast rather than by throwing.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities;

import android.content.Context;
import android.os.Environment;

import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.GpsSpeedometerModel;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.TrackingLocation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GPX {
    private static final String TAG = GPX.class.getName();
    /**
     * Absolute folder path, set once by the constructor; every export writes into it.
     */
    String folderPath = "";
    Context context;

    public GPX(Context context) {
        this.context = context;
        folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.gpx_folder_name);

        File directory = new File(folderPath);
        // mkdirs also creates missing parent folders; an existing folder is left as is.
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public void exportGpx(String date, GpsSpeedometerModel gpsSpeedometerModel) {
        List<TrackingLocation> trackingLocations = gpsSpeedometerModel.getTrackingLocations();

        // The caller's date string goes into the name unchanged: a date value of "X" yields
        // folderPath + "/GPXFileX.gpx", and a second export with the same value replaces the
        // earlier file.
        String fpath = folderPath + "/GPXFile" + date + "." + "gpx";
        File file = new File(fpath);

        // The string ends by opening <trk>, which trackStart and trackEnd rely on to place the
        // name and segment inside it.
        String metadata = "<metadata>" +
                "<createtime>" + gpsSpeedometerModel.getUnit() +"</createtime>"  +
                "<starttime>" + "0000-00-00 00:00:00" + "</starttime>" +
                "<endtime>" + "0000-00-00 00:00:00" + "</endtime>" +
                "<distance>" + gpsSpeedometerModel.getMaxSpeed() +"</distance>" +
                "<duration>" + gpsSpeedometerModel.getTime() +"</duration>" +
                "<maxspeed>" + gpsSpeedometerModel.getSpeed() +"</maxspeed>" +
                "<avgspeed>" + gpsSpeedometerModel.getDistance() +"</avgspeed>" +
                "<vehicle>" + "car" + "</vehicle>" +
                "<description>" + gpsSpeedometerModel.getAverageSpeed() + "</description>" +
                "</metadata>" +
                "<trk>";

        String trackStart = "<name>" + date + "</name><trkseg>\n";

        String trackData = "";
        // The XXX pattern writes the zone offset with a colon, e.g. "+05:30", or "Z" for UTC, as
        // the schema's dateTime requires.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        // An empty list produces a trkseg with no trkpt. Each point's getTime value is used twice,
        // as epoch milliseconds for the formatted <time> and raw in <timeelapsed>.
        for (TrackingLocation trackingLocation : trackingLocations) {
            trackData += "<trkpt lat=\"" + trackingLocation.getLatitude() + "\" lon=\"" + trackingLocation.getLongitude() + "\">" +
                    "<time>" + dateFormat.format(new Date(trackingLocation.getTime())) + "</time>" +
                    "<ele>484.0</ele>\n" +
                    "<speed>" + trackingLocation.getSpeed()+ "</speed>\n" +
                    "<currentdistance>" + trackingLocation.getCurrentDistance() + "</currentdistance>\n" +
                    "<timeelapsed>" + trackingLocation.getTime() + "</timeelapsed>\n" +
                    "</trkpt>\n";

        }

        // Closes, innermost first, the trkseg opened in trackStart, the trk opened at the end of
        // metadata and the gpx root opened in dataHead.
        String trackEnd = "</trkseg></trk></gpx>";
        String dataHead = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>" +
                "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"Speedometer HUD PRO\" version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"  xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">\n";

        String email = "<email>contact@mail.example</email>";

        // Passing false overwrites any existing file of the same name; the writer is closed even
        // when a write fails.
        try (FileWriter writer = new FileWriter(file, false)) {
            // The append order must stay as is, since the closing tags in trackEnd assume this
            // nesting.
            writer.append(dataHead);
            writer.append(email);
            writer.append(metadata);
            writer.append(trackStart);
            writer.append(trackData);
            writer.append(trackEnd);
            writer.flush();
            writer.close();
            Utility.showToast(context, "Saved at " + fpath);

        } catch (IOException e) {
            // A write failure is reported only by toast and debug log; the method returns
            // normally, so callers cannot tell success from failure.
            Utility.showToast(context, "Cannot Save Please Try Again");
            Utility.logDebug("Error Writting Path " + e);
        }
    }

}
