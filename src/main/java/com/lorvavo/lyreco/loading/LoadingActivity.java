/*
 * Runs the start-up sequence as a chain of background tasks and child activities whose results
 * come back through onTaskResult and onActivityResult, keyed by the request codes below. If no
 * language has been chosen, ContinentActivity opens first. After that the chain downloads the
 * configuration, then the block-or-upgrade data, then the rating data. It ends by logging in with
 * stored credentials or by opening LoginActivity. Dialogs along the way can stop the chain by
 * finishing the activity, and reaching HomeActivity also finishes this one.
 */
package com.lorvavo.lyreco.loading;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.comon.view.YesNoDialog;
import com.lorvavo.lyreco.configuration.task.DownloadConfigurationTask;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.langue.ContinentActivity;
import com.lorvavo.lyreco.login.LoginActivity;
import com.lorvavo.lyreco.login.entity.WsLoginResponseEntity;
import com.lorvavo.lyreco.login.task.LoginTask;
import com.lorvavo.lyreco.notation.entity.NotationEntity;
import com.lorvavo.lyreco.notation.service.NotationService;
import com.lorvavo.lyreco.notation.task.DownloadNotationTask;
import com.lorvavo.lyreco.passwordPolicy.entity.WsEnvMappingResponseEntity;
import com.lorvavo.lyreco.utils.UtilsConnection;
import com.lorvavo.lyreco.utils.UtilsReadWriteFile;
import com.lorvavo.lyreco.version.entity.BlockOrUpgradeEntity;
import com.lorvavo.lyreco.version.service.VersionService;
import com.lorvavo.lyreco.version.task.DownloadBlockOrUpgradeTask;

import java.util.HashMap;
import java.util.List;

/**
 * Implements BindedController so the tasks it starts can report their results, failures and
 * progress back to it.
 */
public class LoadingActivity extends AbstractActionBarActivity implements BindedController {

    /**
     * True when the inflated loading layout carries the big_size tag; it is passed on as the
     * forTab argument of every login attempt.
     */
    protected boolean  big_size                             = false;

    /**
     * Request codes tag each asynchronous step. LOGIN_REQUEST_CODE serves both the LoginTask
     * result in onTaskResult and the LoginActivity result in onActivityResult, which are separate
     * callbacks.
     */
    protected static final int     DOWNLOAD_CONFIGURATION_REQUEST_CODE     = 100;
    protected static final int     DOWNLOAD_BLOCKORUPGRADE_REQUEST_CODE    = 200;
    protected static final int     LAGUAGE_REQUEST_CODE                    = 300;
    protected static final int     LOGIN_REQUEST_CODE                      = 400;
    protected static final int     DOWNLOAD_NOTATION_REQUEST_CODE          = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);


        // Check a particular value in the layout which indicates the layout screen size
        View inflate = View.inflate(this, R.layout.activity_loading, null);
        // A second, throwaway inflation of the same layout is made only so the root view's tag can
        // be read. The tag tells which layout variant the resources supplied; a missing tag leaves
        // big_size false.
        if(inflate.getTag()!=null &&  "big_size".equals(inflate.getTag().toString())){
            big_size = true;
        }
        getSupportActionBar().hide();
        // Runs before any branch below starts a task or child activity.
        Registry.getInstance(getApplicationContext()).clearPersistantDatas();
        //si plus de connexion on affiche le popUp
        if(UtilsConnection.testConnection(getApplicationContext())){
            // When testConnection returns true, start-up stops at the connection dialog. Otherwise
            // the language check decides between ContinentActivity and the configuration download.
            displayPopUpConnection();
        }else if (haveToChooseLangue()) {
            switchToLangueSelector();
        } else {
            downloadConfiguration();
        }

        // Lecture env. mapping dans le loading activity
        // Lire le fichier local
        String jsonString = UtilsReadWriteFile.readAssetFile(getApplicationContext(), getApplicationContext().getString(R.string.local_env_mapping_file_name));

        // Jsoniser
        Gson gson = new Gson();
        // The env mapping is read from the asset file and saved to preferences on every launch,
        // whichever branch ran above.
        final WsEnvMappingResponseEntity resultat = gson.fromJson(jsonString, WsEnvMappingResponseEntity.class);

        // Mettre à dispo dans prefs.
        List<HashMap<String, String>> envMapping = resultat.getMapping();
        SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getApplicationContext());
        sharedPreferencesService.setEnvMapping(envMapping);
    }

    public  void   displayPopUpConnection()
    {
        final ErrorDialog errorDialog = new ErrorDialog(this);
        errorDialog.setMessage(getString(R.string.no_connection_message));
        // Non-cancelable, so the close button, which finishes the activity, is the only way out.
        errorDialog.setCancelable(false);
        errorDialog.setConfirmButton(getString(R.string.connection_close), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        errorDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the language selector, OK resumes the chain at the configuration download and cancel
        // quits. Any other result code leaves the activity waiting.
        switch (requestCode) {
            // Language selection result
            case LAGUAGE_REQUEST_CODE:

                if (resultCode == RESULT_OK) {
                    downloadConfiguration();
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }

                break;

            // Login result, it can be handle here cause LoginActivity is called with startActivityForResult
            case LOGIN_REQUEST_CODE:
                // OK and PASSWORD_CHANGED both lead home, cancel quits, and RELOAD reopens
                // LoginActivity; other codes do nothing.
                if (resultCode == RESULT_OK){
                    switchToHome();
                } else if (resultCode == RESULT_CANCELED){
                    finish();
                } else if (resultCode == LoginActivity.RELOAD_LOGIN_RESULT_CODE){
                    switchToLogin();
                } else if (resultCode == LoginActivity.PASSWORD_CHANGED_RESULT_CODE){
                    switchToHome();
                }

                break;

            default:
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onTaskResult(int requestCode, Object pResult) {
        // If the activity is finishing nothing is done
        if(isFinishing()){
            return;
        }

        switch (requestCode) {

            case DOWNLOAD_CONFIGURATION_REQUEST_CODE:
                // The block-or-upgrade download starts as soon as the configuration has been
                // fetched. The analytics screen hit is sent only on this path.
                downloadBlockOrUpdate();
                GoogleAnalyticsService googleAnalyticsService = new GoogleAnalyticsService(getApplicationContext().getApplicationContext());
                googleAnalyticsService.sendScreen(getString(R.string.google_tags_loading));
                break;

            case DOWNLOAD_BLOCKORUPGRADE_REQUEST_CODE:

                BlockOrUpgradeEntity blockOrUpgradeEntity = (BlockOrUpgradeEntity) pResult;
                // A missing block-or-upgrade entity does not stop start-up: the version checks are
                // skipped and the chain goes on to the rating download.
                if(blockOrUpgradeEntity==null){

                    Log.w(TAG,"BlockOrUpgradeEntity not loaded");
                    //SI on n'a pas pu charge le fichier On continu le traitemnt normal
                    downloadNotation();
                    break;
                }

                // When checkBlock returns true it has already shown a blocking dialog, so the
                // chain stops here. Otherwise a newer store version brings up the optional update
                // dialog, whose No button resumes at downloadNotation.
                if (!checkBlock(blockOrUpgradeEntity)) {

                    VersionService versionService = new VersionService(this);
                    if(versionService.isNewVersionAvalable(blockOrUpgradeEntity)){
                        //On Averti
                        displayUpdateAlert(blockOrUpgradeEntity);
                    }else{
                        downloadNotation();
                    }

                }
                break;

            case LOGIN_REQUEST_CODE:
                // The result is cast to AsyncTaskResult; its generic type is not checked at run
                // time.
                treatWsLoginResponse((AsyncTaskResult<WsLoginResponseEntity>) pResult);

                break;

            case DOWNLOAD_NOTATION_REQUEST_CODE:

                NotationService notationService = new NotationService(this);
                // haveToRate decides between the rating dialog and going straight to login. Both
                // buttons of that dialog also end in loginOrchestration(false, big_size).
                if(notationService.haveToRate((NotationEntity)pResult)){
                    //On Averti
                    displayNotationAlert((NotationEntity)pResult);
                }else{
                    loginOrchestration(false,big_size);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onTaskProgressUpdate(int pProgress) {

    }

    @Override
    public void onException(Throwable e) {
        // Any task failure shows the generic web-service error dialog, whose button finishes the
        // activity.
        showErrorMessage(getString(R.string.Webservice_error));
    }


    /**
     * Returns true when a blocking dialog was shown and false when start-up may continue. A locked
     * version is tested first, so it takes precedence over an unsupported one.
     */
    protected boolean checkBlock(BlockOrUpgradeEntity pResponse) {
        boolean block = true;

        VersionService versionService = new VersionService(getApplicationContext());

        // Display locked version alert
        if (versionService.isVersionLocked(pResponse)) {
            displayLockedVersionAlert(pResponse);
        }
        // Display force update alert if needed
        else if (!versionService.isSupportedVersion(pResponse)) {
            displayForceUpdateAlert(pResponse);
        } else {
            block = false;
        }

        return block;
    }

    //******************************************************************************************************
    //  DIALOG	: displayLockedVersionAlert
    //******************************************************************************************************
    public void displayLockedVersionAlert(final BlockOrUpgradeEntity blockOrUpgradeEntity) {

        // If no more activity
        if (!isFinishing()) {

            // Both the button and cancelling the dialog finish the activity, so a locked version
            // cannot go any further.
            final ErrorDialog dialog = new ErrorDialog(this);
            dialog.setMessage(blockOrUpgradeEntity.getMessage());
            dialog.setConfirmButton(blockOrUpgradeEntity.getReponseQuitter(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    //******************************************************************************************************
    //  DIALOG	: displayUpdateAlert
    //******************************************************************************************************
    public void displayUpdateAlert(final BlockOrUpgradeEntity pResponse) {

        // If no more activity
        if (!isFinishing()) {

            final YesNoDialog dialog = new YesNoDialog(this);
            // Non-cancelable, so the user must choose. Yes opens the redirect URL and quits; No
            // dismisses and continues with the rating download.
            dialog.setCancelable(false);
            dialog.setMessage(pResponse.getMessageIfVersionLessStore());

            dialog.setYesButton(pResponse.getReponseOui(), new View.OnClickListener() {

                public void onClick(View v) {
                    openPlayStore(pResponse.getUrlRedirect());
                    finish();
                }
            });
            dialog.setNoButton(pResponse.getReponseNon(), new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                    downloadNotation();
                }
            });

            dialog.show();
        }
    }


    // Orchestration login process
    protected void loginOrchestration(Boolean forceLogin, boolean forTab) {

        // Get data from preferences
        SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getApplicationContext());

        // Remember user
        Boolean autologin = sharedPreferencesService.getRememberMe();

        // If automatic login
        if (autologin) {
            // Auto-login reads the stored login and that login's password, then runs LoginTask
            // with five strings: login, password, "true", the forceLogin flag and the tablet flag.
            // Its result returns to onTaskResult under LOGIN_REQUEST_CODE.
            String login = sharedPreferencesService.getLogin();
            String password = sharedPreferencesService.getPassword(login);
            LoginTask loginTask = new LoginTask(this, LOGIN_REQUEST_CODE, getApplicationContext());
            loginTask.execute(login, password, String.valueOf(true), String.valueOf(forceLogin), String.valueOf(forTab));
        }
        // If no need auto-login just go to the login screen
        else {
            // Without remember-me, LoginActivity is opened for a result, which is handled in
            // onActivityResult.
            switchToLogin();
        }
    }

    //******************************************************************************************************
    //  LOGIN RESPONSE	: treatWsLoginResponse
    //******************************************************************************************************
    protected void treatWsLoginResponse(AsyncTaskResult<WsLoginResponseEntity> rs) {

        // If error
        if (rs.getError() != null) {
            // A transport error shows the error dialog, which closes the activity.
            showErrorMessage(getString(R.string.Webservice_error));
        }
        // Treat response
        else {

            WsLoginResponseEntity wsLoginResponse = rs.getResult();

            //  If force login
            if ("ERR_104".equals(wsLoginResponse.getCode())) {
                // ERR_104 is tested before the ERROR type, so that code reaches the force-login
                // dialog whatever its type.
                showForceLoginMessage();
            }
            // If an error happened
            else if ("ERROR".equals(wsLoginResponse.getType())) {
                // Other ERROR responses send the user to LoginActivity instead of home.
                switchToLogin();
            }
            // If we can go to the HomeActivity
            else {
                if ("INFO_102".equals(wsLoginResponse.getCode()) || "INFO_103".equals(wsLoginResponse.getCode())) {
                    // For INFO_102 and INFO_103, the response description is stored on the
                    // Registry's login entity before HomeActivity starts.
                    Registry.getInstance(getApplicationContext()).getLoginEntity().setMessageInfo(wsLoginResponse.getDescription());
                }
                switchToHome();
            }
        }
    }


    //******************************************************************************************************
    //  DIALOG	: displayForceUpdateAlert
    //******************************************************************************************************
    public void displayForceUpdateAlert(final BlockOrUpgradeEntity pResponse) {

        // If no more activity
        if (!isFinishing()) {

            final YesNoDialog dialog = new YesNoDialog(this);
            // Both buttons and cancelling finish the activity, with Yes opening the redirect URL
            // first. An unsupported version therefore never reaches login.
            dialog.setMessage(pResponse.getMessageVersion());

            dialog.setYesButton(pResponse.getReponseOui(), new View.OnClickListener() {

                public void onClick(View v) {
                    openPlayStore(pResponse.getUrlRedirect());
                    finish();
                }
            });
            dialog.setNoButton(pResponse.getReponseNon(), new View.OnClickListener() {

                public void onClick(View v) {
                    finish();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });

            dialog.show();
        }
    }

    //******************************************************************************************************
    //  DIALOG	: displayNotationAlert
    //******************************************************************************************************
    public void displayNotationAlert(final NotationEntity pResponse) {

        // If no more activity
        if (!isFinishing()) {

            final YesNoDialog dialog = new YesNoDialog(this);
            dialog.setMessage(pResponse.getMessage());
            // Non-cancelable, so one button always runs. Yes writes a notation count of -1,
            // dismisses, starts login and then opens the store page. No writes 0 and starts login.
            dialog.setCancelable(false);
            dialog.setYesButton(pResponse.getMessageOk(), new View.OnClickListener() {
                public void onClick(View v) {

                    SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(LoadingActivity.this);
                    sharedPreferencesService.setNotationCount(-1);

                    dialog.dismiss();
                    loginOrchestration(false,big_size);
                    // Open the store to rate the application
                    openPlayStore(pResponse.getStoreAppUrl());
                }
            });
            dialog.setNoButton(pResponse.getMessageCancel(), new View.OnClickListener() {
                public void onClick(View v) {

                    SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(LoadingActivity.this);
                    sharedPreferencesService.setNotationCount(0);

                    dialog.dismiss();
                    loginOrchestration(false,big_size);
                }
            });

            dialog.show();
        }
    }

    /**
     * Shown for the ERR_104 login code using a custom non-cancelable layout. Close goes to
     * LoginActivity; connect retries the automatic login with forceLogin set to true.
     */
    protected void showForceLoginMessage() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_force_login, null);

        alertDialogBuilder.setView(dialogView).setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        dialogView.findViewById(R.id.dialog_force_login_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View pView) {
                alertDialog.dismiss();
                switchToLogin();
            }
        });
        dialogView.findViewById(R.id.dialog_force_login_connect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View pView) {
                loginOrchestration(true,big_size);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    //******************************************************************************************************
    //  PLAY STORE OPENING
    //******************************************************************************************************

    /**
     * Open the play store application with the application page
     */
    public void openPlayStore(String url) {
        // Any URL is opened through an ACTION_VIEW intent; if no installed app handles it,
        // startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }


    //******************************************************************************************************
    // TASKS CALL
    //******************************************************************************************************

    protected Boolean haveToChooseLangue() {
        String languageIso = new SharedPreferencesService(getApplicationContext()).getLangueIso();

        // A language must be chosen only when the stored ISO code is empty; any other value skips
        // ContinentActivity.
        if ("".equals(languageIso)) {
            return true;
        } else {
            return false;
        }
    }


    protected void switchToLangueSelector() {
        if (!isFinishing()) {
            Intent intentHome = new Intent(this, ContinentActivity.class);
            // Started for a result so the choice comes back under LAGUAGE_REQUEST_CODE.
            startActivityForResult(intentHome, LAGUAGE_REQUEST_CODE);

        }

    }

    protected void switchToLogin() {
        // If no more activity
        if (!isFinishing()) {
            Intent intentLogin = new Intent(this, LoginActivity.class);
            startActivityForResult(intentLogin, LOGIN_REQUEST_CODE);
        }
    }

    protected void switchToHome() {
        // If no more activity
        if (!isFinishing()) {
            Intent intentHome = new Intent(this, HomeActivity.class);
            startActivity(intentHome);
            // Finishing removes the loading screen, so Back from HomeActivity does not return
            // here.
            finish();
        }
    }

    protected void downloadConfiguration() {
        DownloadConfigurationTask dcTask = new DownloadConfigurationTask(this, DOWNLOAD_CONFIGURATION_REQUEST_CODE, getApplicationContext());
        // Each download task reports to this activity through onTaskResult with its own request
        // code. The result handlers chain the three downloads one after another.
        dcTask.execute();
    }

    protected void downloadBlockOrUpdate() {
        DownloadBlockOrUpgradeTask dboTask = new DownloadBlockOrUpgradeTask(this, DOWNLOAD_BLOCKORUPGRADE_REQUEST_CODE, getApplicationContext());
        dboTask.execute();
    }

    protected void downloadNotation(){
        DownloadNotationTask dnTask = new DownloadNotationTask(this, DOWNLOAD_NOTATION_REQUEST_CODE, getApplicationContext());
        dnTask.execute();
    }

    @Override
    public void showErrorMessage(String message) {
        // Replaces the base version with a non-cancelable dialog whose button finishes the
        // activity. The dialog is shown only while the activity is not finishing.
        ErrorDialog alertDialog = new ErrorDialog(this);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(!isFinishing()) {
            alertDialog.show();
        }
    }

}
