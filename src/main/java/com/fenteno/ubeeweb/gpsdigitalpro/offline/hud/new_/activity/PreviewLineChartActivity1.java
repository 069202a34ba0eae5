/*
 * Plots the speed recorded at each tracking location of the GpsSpeedometerModel held in Singleton
 * against distance. It uses a main line chart whose visible window is driven by a smaller preview
 * chart beneath it. The activity sets up the toolbar and ad, and adds PlaceholderFragment only on
 * first creation, so a restored fragment is not added twice. The fragment builds both chart data
 * sets in loadChartData, gives them to the charts, and passes every viewport change of the preview
 * to the main chart. Its menu rebuilds the data, switches the preview between horizontal, vertical
 * and two-axis windows, and recolours the preview window.
 */
package com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.R;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Singleton;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.Utilities.Utility;
import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PreviewLineChartView;
import lecho.lib.hellocharts.gesture.ZoomType;
import com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_.model.TrackingLocation;

import java.util.ArrayList;
import java.util.List;

public class PreviewLineChartActivity1 extends AppCompatActivity {

    Toolbar toolbar;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_line_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.line_chart_preview));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // After a rotation the fragment manager restores the existing fragment, so a new one is
        // added only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activityContainer, new PlaceholderFragment())
                    .commit();
        }

        //Showing interstitial ad before finishing activity
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_screen));
        loadAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }


    /**
     * A fragment that simply displays the line chart and the preview line chart
     */
    @SuppressLint("ValidFragment")
    public static class PlaceholderFragment extends Fragment {

        private LineChartView lineChart;
        private PreviewLineChartView previewChart;

        private LineChartData lineData;
        private LineChartData previewData;
        Singleton singleton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Lets this fragment add menu_line_preview items to the activity's menu and receive
            // their clicks.
            setHasOptionsMenu(true);
            singleton = Singleton.getInstance();

            View rootView = inflater.inflate(R.layout.fragment_line_chart_preview, container, false);

            lineChart = (LineChartView) rootView.findViewById(R.id.chart);
            previewChart = (PreviewLineChartView) rootView.findViewById(R.id.chart_preview);


            // A missing model or an empty location list shows a toast and finishes the activity.
            if (singleton.getSpeedometerModel() != null) {
                if (singleton.getSpeedometerModel().getTrackingLocations().size() > 0) {
                    loadChartData();
                } else {
                    Utility.showToast(getActivity(), getResources().getString(R.string.no_record_found));
                    getActivity().finish();
                }
            } else {
                Utility.showToast(getActivity(), getResources().getString(R.string.no_record_found));
                getActivity().finish();
            }


            // The main chart shows the full data set, and the preview decides which part of it is
            // visible.
            lineChart.setLineChartData(lineData);

            // The main chart follows the preview chart, so its own zoom and scroll are off.
            lineChart.setZoomEnabled(false);
            lineChart.setScrollEnabled(false);

            previewChart.setLineChartData(previewData);

            // Every pan or zoom on the preview is copied to the main chart by
            // ViewportChangeHandler.
            previewChart.setViewportChangeListener(new ViewportChangeHandler());

            // The first window is the middle half of the x range, set without animation; later
            // menu calls animate.
            previewX(false);

            return rootView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_line_preview, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            // Up delegates to the activity's back handling, so the interstitial logic applies. The
            // later id checks do not match it, and the method ends in the super call.
            if (id == android.R.id.home) {
                getActivity().onBackPressed();
            }

            // Rebuilds both data sets from the model, reassigns them to the charts and restores
            // the horizontal preview window.
            if (id == R.id.action_reset) {
                loadChartData();
                lineChart.setLineChartData(lineData);
                previewChart.setLineChartData(previewData);
                previewX(true);
                return true;
            }

            if (id == R.id.action_preview_both) {
                previewXY();
                // previewXY only sets the window, so the zoom type for both axes is set here.
                previewChart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
                return true;
            }

            if (id == R.id.action_preview_horizontal) {
                previewX(true);
                return true;
            }

            if (id == R.id.action_preview_vertical) {
                previewY();
                return true;
            }

            if (id == R.id.action_change_color) {
                // Picks random palette colours until one differs from the current preview colour,
                // so each tap gives a visible change.
                int previewColor = ChartUtils.pickColor();
                while (previewColor == previewChart.getPreviewColor()) {
                    previewColor = ChartUtils.pickColor();
                }
                previewChart.setPreviewColor(previewColor);
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Spreads the points evenly over the total distance: getMaxSpeed() must hold a
         * space-separated number and unit, and location i gets x = (i + 1) × total / count. For
         * example, "3.0 km" with 4 locations gives an increment of 0.75 and x values 0.75, 1.5,
         * 2.25 and 3.0, so the last point lands on the total.
         */
        private void loadChartData() {

            List<PointValue> speedPoints = new ArrayList<>();

            String maxSpeed = singleton.getSpeedometerModel().getMaxSpeed();
            String splitForKm[] = maxSpeed.split(" ");
            String unit = splitForKm[1];
            float progressForMaxKm = Float.parseFloat(splitForKm[0]);
            float incrementKm;

            if (singleton.getSpeedometerModel() != null) {
                // The zero-count branch sets an increment of 1, but the loop below then adds no
                // points.
                if (singleton.getSpeedometerModel().getTrackingLocations().size() != 0) {
                    incrementKm = progressForMaxKm / singleton.getSpeedometerModel().getTrackingLocations().size();
                } else {
                    incrementKm = 1;
                }
                for (int i = 0; i < singleton.getSpeedometerModel().getTrackingLocations().size(); i++) {
                    TrackingLocation trackingLocation = singleton.getSpeedometerModel().getTrackingLocations().get(i);

                    float distance = (i + 1) * incrementKm;

                    // Tries the speed as a plain number first. If that fails, the first
                    // space-separated token is parsed, so "42 km/h" gives 42. A speed that still
                    // fails is skipped, and its x slot is left out without shifting later points.
                    try {
                        speedPoints.add(new PointValue(distance, Float.parseFloat(trackingLocation.getSpeed())));
                    } catch (Exception e) {
                        try {
                            String speedData[] = trackingLocation.getSpeed().split(" ");
                            Float speed = Float.parseFloat(speedData[0].trim());
                            speedPoints.add(new PointValue((i + 1) * incrementKm, speed));
                        } catch (NumberFormatException e1) {
                        }
                    }
                }
                // With no usable speed at all, the activity is finished after a toast.
                if (speedPoints.size() < 1) {
                    Utility.showToast(getActivity(), getResources().getString(R.string.no_tracking_speed));
                    getActivity().finish();
                }
                Line speedLine = new Line(speedPoints);
                // Drawn as a thin line in the primary colour, with no point markers.
                speedLine.setColor(getResources().getColor(R.color.colorPrimary));
                speedLine.setHasPoints(false);
                speedLine.setHasLines(true);
                speedLine.setStrokeWidth(1);

                List<Line> lines = new ArrayList<>();
                lines.add(speedLine);


                lineData = new LineChartData(lines);

                Axis axisX = new Axis();
                // The axis title and every tick label carry the distance unit taken from the split
                // string, with labels limited to 4 characters.
                axisX.setName("Distance [ " + unit + " ]");
                axisX.setTextColor(getResources().getColor(R.color.colorPrimary));
                axisX.setMaxLabelChars(4);
                axisX.setFormatter(new SimpleAxisValueFormatter().setAppendedText(unit.toCharArray()));
                axisX.setHasLines(true);
                axisX.setAutoGenerated(true);


                Axis axisY = new Axis();
                // The y axis is titled with getDuration(), which the save in MapActivity fills
                // with the unit name.
                axisY.setName("Speed [ " + singleton.getSpeedometerModel().getDuration() + " ]").setHasLines(true).setMaxLabelChars(3).setTextColor(getResources().getColor(R.color.colorBlack800)).setAutoGenerated(true);

                lineData.setAxisXBottom(axisX);
                lineData.setAxisYLeft(axisY);

                // The preview starts from lineData, then gets a darker line and bare axes with no
                // names or grid lines.
                previewData = new LineChartData(lineData);
                previewData.getLines().get(0).setColor(ChartUtils.DEFAULT_DARKEN_COLOR);

                previewData.setAxisYLeft(new Axis().setName("").setHasLines(false).setMaxLabelChars(5).setHasSeparationLine(false).setAutoGenerated(true).setHasSeparationLine(false));
                previewData.setAxisXBottom(new Axis().setName("").setHasLines(false).setMaxLabelChars(5).setAutoGenerated(true));
            } else {
                Utility.showToast(getActivity(), "No Result Found");
                getActivity().finish();
            }
        }

        private void previewY() {
            // Better to not modify viewport of any chart directly so create a copy.
            Viewport tempViewport = new Viewport(lineChart.getMaximumViewport());
            // Removes a quarter of the height from the top and the bottom, leaving the middle
            // half: a range from 0 to 80 gives dy = 20 and a window from 20 to 60.
            float dy = tempViewport.height() / 4;

            tempViewport.inset(0, dy);
            previewChart.setCurrentViewportWithAnimation(tempViewport);
            // Vertical zoom type, so the preview window can then be resized only up and down.
            previewChart.setZoomType(ZoomType.VERTICAL);
        }

        private void previewX(boolean animate) {
            // Better to not modify viewport of any chart directly so create a copy.
            Viewport tempViewport = new Viewport(lineChart.getMaximumViewport());
            // Removes a quarter of the width from each side: x from 0 to 3.0 gives dx = 0.75 and a
            // window from 0.75 to 2.25.
            float dx = tempViewport.width() / 4;

            tempViewport.inset(dx, 0);
            if (animate) {
                previewChart.setCurrentViewportWithAnimation(tempViewport);
            } else {
                previewChart.setCurrentViewport(tempViewport);
            }
            // Horizontal zoom type, so the preview window can then be resized only sideways.
            previewChart.setZoomType(ZoomType.HORIZONTAL);
        }

        private void previewXY() {
            // Better to not modify viewport of any chart directly so create a copy.
            Viewport tempViewport = new Viewport(lineChart.getMaximumViewport());
            // Make temp viewport smaller.
            float dx = tempViewport.width() / 4;
            // Insetting by a quarter on both axes leaves the central half of the width and of the
            // height.
            float dy = tempViewport.height() / 4;

            // Make temp viewport smaller.
            tempViewport.inset(dx, dy);
            previewChart.setCurrentViewportWithAnimation(tempViewport);
        }

        /**
         * The only way the main chart's window moves, since its own zoom and scroll are off; it
         * takes each new preview viewport unchanged.
         */
        private class ViewportChangeHandler implements ViewportChangeListener {

            @Override
            public void onViewportChanged(Viewport newViewport) {
                // don't use animation, it is unnecessary when using preview chart.
                lineChart.setCurrentViewport(newViewport);
            }

        }
    }

}
