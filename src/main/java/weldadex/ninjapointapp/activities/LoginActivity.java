/*
 * Runs the sign-in screen. On start it asks the server for the latest app version and may prompt
 * an update. On a login tap it sends the typed username and password, then chains a second request
 * for the distribution point. The chain runs login → executeLoginApi callback (stores a User row,
 * the app-wide access token and logged-in flag) → executeDistributionInfoApi callback (stores a
 * Preference and a DistributionPoint) → startHomeActivity. A progress dialog opened in login and
 * the login button's clickable state are shared across these callbacks, so paths ending in an
 * error or in the home screen cancel the dialog and re-enable the button.
 */
package weldadex.ninjapointapp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import io.fabric.sdk.android.Fabric;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import weldadex.ninjapointapp.BuildConfig;
import weldadex.ninjapointapp.NVNinjaStationApplication;
import weldadex.ninjapointapp.R;
import weldadex.ninjapointapp.constants.Constants;
import weldadex.ninjapointapp.dialogs.DialogManager;
import weldadex.ninjapointapp.dialogs.InformationDialog;
import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.User;
import weldadex.ninjapointapp.models.response.DpAppInfoResponse;
import weldadex.ninjapointapp.models.response.DpInfoResponse;
import weldadex.ninjapointapp.models.response.ErrorResponse;
import weldadex.ninjapointapp.models.response.LoginResponse;
import weldadex.ninjapointapp.rest.AuthRestClient;
import weldadex.ninjapointapp.rest.RestClient;
import weldadex.ninjapointapp.rest.service.ApiService;
import weldadex.ninjapointapp.services.TokenExpirationService;
import weldadex.ninjapointapp.utilities.ConfigUtil;
import weldadex.ninjapointapp.utilities.DateTimeUtil;

import org.json.JSONObject;

import ormlite.DatabaseHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.login_username_editText)
    EditText usernameEditText;

    @BindView(R.id.login_password_editText)
    EditText passwordEditText;

    @BindView(R.id.login_button)
    Button loginButton;

    @BindView(R.id.app_version_string)
    TextView appVersion;

    /**
     * Both REST clients come from the application object when the activity instance is
     * constructed, so they exist before onCreate runs.
     */
    RestClient restClient = NVNinjaStationApplication.getInstance();

    AuthRestClient authRestClient = NVNinjaStationApplication.getAuthInstance();

    private boolean dpInfoReceived = false;

    /**
     * Session length in milliseconds added to the current time at login: 43,200,000 ms is 12
     * hours.
     */
    private long timeToLive = 43200000;

    /**
     * Created in login and cancelled by the callbacks; it stays null until the first login tap.
     */
    private ProgressDialog progressDialog;

    DatabaseHelper databaseHelper;

    String currentVersion;

    String latestVersion;

    AlertDialog dialog;

    private String country;

    /**
     * Set from the version check response; decides whether showUpdateDialog offers a Cancel
     * button.
     */
    private boolean isRequired;

    /**
     * Reached through LoginActivity_ViewBinding's debouncing listener; the button is made
     * unclickable before the request starts so more taps are ignored until a callback re-enables
     * it.
     */
    @OnClick(R.id.login_button)
    public void onClickLogin(View view) {

        ApiService restService = restClient.getApiService();

        authRestClient.getApiService();

        loginButton.setClickable(false);

        // Login goes through the rest service as well
        login(view, restService, restService);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // Acquired before the task-root check; when that check finishes the activity, onDestroy
        // still releases the helper.
        if (null == databaseHelper) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }

        // When the app is relaunched from its launcher icon while its task already holds other
        // activities, this extra copy closes itself so the existing task is shown instead of a new
        // sign-in screen.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        if (Constants.environment == Constants.Environment.DEV) {
            appVersion.setText(BuildConfig.VERSION_NAME);
        } else {
            appVersion.setText(BuildConfig.VERSION_NAME);
        }

        // Asynchronous; any update dialog appears only after the server replies.
        checkAppVersion();

        loginButton.setClickable(true);
    }

    /**
     * Reads the installed versionName from PackageManager and compares it with the server's
     * current version; a failed request is ignored and the user stays on the login screen.
     */
    public void checkAppVersion(){
        retrofit.Callback<DpAppInfoResponse> appInfoCallback;

        ApiService restService = restClient.getApiService();
        PackageInfo pInfo = null;

        PackageManager packageManager = getPackageManager();

        try {
            pInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        currentVersion = pInfo.versionName;

        appInfoCallback = new retrofit.Callback<DpAppInfoResponse>() {
            @Override
            public void success(final DpAppInfoResponse dpAppInfoResponse, Response response) {
                String latestVersion = dpAppInfoResponse.getData().getCurrentVersion();

                // Written to fields so showUpdateDialog, called afterward, can read isRequired.
                isRequired = dpAppInfoResponse.getData().isRequired();

                country = dpAppInfoResponse.getData().getCountry();

                // Versions are compared part by part as whole numbers ("7.10" is after "7.9"; a missing part is 0).
                String[] priorVersion = currentVersion.split("\\.");

                String[] newVersion = latestVersion.split("\\.");

                int comparison = 0;
                // Stops at the first differing part. Example: installed 1.2 against latest 1.2.1
                // compares 1 with 1, 2 with 2, then the missing part 0 with 1, giving -1 and an
                // update prompt; 2.0 against 1.9 gives +1 and nothing is shown.
                for (int i = 0; comparison == 0 && i < Math.max(priorVersion.length, newVersion.length); i++) {
                    comparison = Integer.compare(i < priorVersion.length ? Integer.parseInt(priorVersion[i]) : 0,
                            i < newVersion.length ? Integer.parseInt(newVersion[i]) : 0);
                }

                // Only an older installed version prompts; equal or newer versions show nothing.
                if (comparison < 0) {
                    showUpdateDialog();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        };

        restService.checkLatestAppVersion(appInfoCallback);

    }

    /**
     * Builds the prompt around the country-specific store link from ConfigUtil.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        String finalPlaystoreUri =ConfigUtil.getCountryPlaystoreUrl();

        if (isRequired) {

            dialog.setTitle("An update is required");
        } else {

            dialog.setTitle("A new update is available");
        }

        dialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the link in whatever app handles ACTION_VIEW for that URI.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalPlaystoreUri)));
                        dialog.dismiss();
                    }
                }

        );

        // A required update gets no Cancel button, and with setCancelable(false) below neither
        // back nor an outside tap closes it, so Update is the only way out.
        if (!isRequired) {
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }
            );
        }
        dialog.setCancelable(false);

        // The shown dialog is kept in the dialog field.
        this.dialog = dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reacquires the helper if it is not held.
        if (null == databaseHelper) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only when held, and nulled afterward so each acquisition is released at most
        // once.
        if (null != databaseHelper) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Back is ignored, so the back key cannot leave this screen.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Opens the modal progress dialog that the callbacks later cancel, then packs the fields' text
     * into the username/password map; empty fields are sent as empty strings.
     */
    public void login(View v, ApiService restService, ApiService authService) {
        String username;
        String password;

        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.login_dialog), getResources().getString(R.string.one_moment));
        loginButton.setClickable(false);

        username = usernameEditText.getText().toString();
        password = passwordEditText.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);

        executeLoginApi(restService, authService, map);
    }

    /**
     * Sends the map through authService; restService is only carried along for the
     * distribution-point request that follows a successful login.
     */
    public void executeLoginApi(final ApiService restService, ApiService authService, final Map<String, String> map) {
        retrofit.Callback<LoginResponse> loginCallback = new retrofit.Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                try {
                    // Builds the local User from the submitted credentials plus the response's
                    // token and user id; createOrUpdate replaces any stored row with the same id.
                    Dao<User, Long> userDao = databaseHelper.getUserDao();

                    User user = new User();
                    user.setUsername(map.get("username"));
                    user.setPassword(map.get("password"));
                    user.setIsLoggedIn(true);
                    user.setAccessToken(loginResponse.getData().getAccessToken());
                    user.setId(loginResponse.getData().getDpUserId());

                    // The token is also kept in a static application field for later requests.
                    NVNinjaStationApplication.accessToken = loginResponse.getData().getAccessToken();

                    // Example: a login at time t ms stores t + 43,200,000, twelve hours later.
                    user.setSessionExpirationTime(timeToLive + DateTimeUtil.getCurrentTimeMillis());

                    userDao.createOrUpdate(user);

                    // Set before the follow-up request because its success callback ignores the
                    // response while this flag is false.
                    NVNinjaStationApplication.isLoggedIn = true;

                    executeDistributionInfoApi(restService);
                } catch (SQLException e) {
                    // A database failure stops the chain here: the dialog closes, the button comes
                    // back and a contact-support message is shown.
                    e.printStackTrace();
                    progressDialog.cancel();
                    loginButton.setClickable(true);
                    DialogManager.showInformation(new InformationDialog(), getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loginButton.setClickable(true);
                progressDialog.cancel();
                InformationDialog fragment = new InformationDialog();

                try {
                    // Reads the raw error body; a null response, a body that is not a
                    // TypedByteArray or unparsable JSON throws and ends in the contact-support
                    // message below.
                    String text = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                    Gson gsonObj = new Gson();
                    ErrorResponse errorMessage = gsonObj.fromJson(text, ErrorResponse.class);
                    if (errorMessage != null && errorMessage.getError() != null && errorMessage.getError().getMessage() != null) {
                        // A 401 with a message still shows a generic text; other statuses show the
                        // server's own message.
                        if (error.getResponse().getStatus() == 401) {
                            DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");

                        } else {
                            DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), errorMessage.getError().getMessage());
                        }
                    } else {
                        // The body parsed but held no error message.
                        DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), "Unexpected error");
                    }

                } catch (Exception exception) {
                    DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                }
            }
        };

        // Returns at once; Retrofit 1 delivers the callback on the Android main thread, which lets
        // the callbacks touch views and dialogs.
        authService.loginGlobal(map, loginCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void executeDistributionInfoApi(ApiService restService) {
        retrofit.Callback<DpInfoResponse> dpInfoCallback = new retrofit.Callback<DpInfoResponse>() {
            @Override
            public void success(DpInfoResponse dpInfoResponse, Response response) {
                // Ignores the response unless the app-wide logged-in flag is set.
                if (!NVNinjaStationApplication.isLoggedIn) {
                    return;
                }
                InformationDialog fragment = new InformationDialog();

                try {
                    Dao<Preference, String> prefDao = databaseHelper.getPreferenceDao();
                    Dao<DistributionPoint, Long> distributionPointDao = databaseHelper.getDistributionPointDao();
                    databaseHelper.getTypeDao();
                    databaseHelper.getServiceDao();
                    databaseHelper.getDistributionPointPartnerDao();
                    databaseHelper.getCustomDao();

                    Preference preference = new Preference();

                    // A null body is treated as an account with no distribution point.
                    if (dpInfoResponse == null) {
                        DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), "No distribution point associated with this account.");
                        progressDialog.cancel();
                        loginButton.setClickable(true);
                        return;
                    }

                    // Stores the point's id under a fixed preference key; createOrUpdate
                    // overwrites a row with the same id.
                    preference.setKey("distribution_point_id");
                    preference.setValue(String.valueOf(dpInfoResponse.getData().getId()));

                    DistributionPoint distributionPoint = new DistributionPoint();

                    // Copies the response fields onto the local model; the id is the server's, so
                    // repeat logins update the same row.
                    distributionPoint.setAddress1(dpInfoResponse.getData().getAddress1());
                    distributionPoint.setAddress2(dpInfoResponse.getData().getAddress2());
                    distributionPoint.setCity(dpInfoResponse.getData().getCity());
                    distributionPoint.setContactNo(dpInfoResponse.getData().getContact());
                    distributionPoint.setCountry(dpInfoResponse.getData().getCountry());
                    distributionPoint.setPostcode(dpInfoResponse.getData().getPostalCode());
                    distributionPoint.setId(dpInfoResponse.getData().getId());
                    distributionPoint.setIsActive(dpInfoResponse.getData().isActive());
                    distributionPoint.setLatitude(dpInfoResponse.getData().getLatitude());
                    distributionPoint.setLongitude(dpInfoResponse.getData().getLongitude());
                    distributionPoint.setName(dpInfoResponse.getData().getName());
                    distributionPoint.setShortName(dpInfoResponse.getData().getShortName());

                    // Both writes happen before startHomeActivity, and a failure in either skips
                    // navigation.
                    prefDao.createOrUpdate(preference);
                    distributionPointDao.createOrUpdate(distributionPoint);

                    startHomeActivity();

                } catch(SQLException e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                    loginButton.setClickable(true);
                    DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // Whatever the body holds, this path ends with the contact-support message: the
                // catch shows it and returns, and the normal path reaches the same call.
                loginButton.setClickable(true);
                progressDialog.cancel();
                InformationDialog fragment = new InformationDialog();

                try {
                    String text = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                    JSONObject jsonError = new JSONObject(text);
                    jsonError.get("errorMessage").toString();
                } catch (Exception exception) {
                    DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
                    return;
                }

                DialogManager.showInformation(fragment, getSupportFragmentManager(), getString(R.string.error_header), getString(R.string.contact_support));
            }
        };

        restService.getDpInfo(dpInfoCallback);
    }

    /**
     * Starts TokenExpirationService before opening HomeActivity; this activity is not finished, so
     * it stays beneath HomeActivity in the back stack.
     */
    private void startHomeActivity() {
        Intent tokenExpirationIntent = new Intent(this, TokenExpirationService.class);
        this.startService(tokenExpirationIntent);

        loginButton.setClickable(true);
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        progressDialog.cancel();
        LoginActivity.this.startActivity(intent);
    }
}
