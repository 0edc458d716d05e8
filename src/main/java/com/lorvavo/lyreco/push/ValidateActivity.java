package com.lorvavo.lyreco.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.login.LoginActivity;
import com.lorvavo.lyreco.orders.OrderDetailActivity;
import com.lorvavo.lyreco.orders.entity.OrderValidateEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderListUserResponseEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderValidateResponseEntity;
import com.lorvavo.lyreco.orders.task.OrderListUserTask;
import com.lorvavo.lyreco.orders.task.OrderValidateTask;

/**
 * Opened from the approve button of an order notification. With remember-me on, it submits the
 * validation at once. Otherwise it sends the user to login with the order number and the approve
 * marker.
 */
public class ValidateActivity extends AbstractNavigationActivity implements BindedController {

    /**
     * Error dialog.
     */
    private ErrorDialog errorDialog;
    /**
     * Order number received from push.
     */
    private String orderNumber;
    /**
     * Intent
     */
    private Intent intent;
    /**
     * Order number parameter.
     */
    public final static String PUSH_ORDER_NUMBER = "orderNumber";
    /**
     * Order validation code.
     */
    protected final static int ORDER_VALIDATE_CODE = 100;
    /**
     * User order list code.
     */
    protected final static int ORDER_LIST_USER = 200;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Moves the task to the back before the screen is set up. The argument true lets this work
        // even when this activity is not the task's root.
        moveTaskToBack(true);
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras();
            if (params != null) {
                // get() plus String.valueOf accepts both the int and the String form of the order
                // number. A missing key gives the text "null".
                orderNumber = String.valueOf(getIntent().getExtras().get(PUSH_ORDER_NUMBER));
            }
        }

        SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getApplicationContext());
        // Check si l'utilisatuer à coché la case se souvenir de moi
        Boolean autologin = sharedPreferencesService.getRememberMe();

        if (autologin == true) {
            getOrderList();
        } else {
            /**
             * Intent de l'activité de login de l'app.
             */
            intent = new Intent(this, LoginActivity.class);
            // Envoi de boolean permettant de distinguer l'activité de login de location.
            intent.putExtra("fromPush", true);
            //Envoi d'une chaîne ce caractère au LoginActivity, permettant de distinguer si l'utisateur vien de la partie vendeur ou client.
            intent.putExtra("fromValidateChoice", "true");
            // "true" marks the approve path; RefuseActivity sends "false" under the same key.
            intent.putExtra(PUSH_ORDER_NUMBER, orderNumber);
            startActivity(intent);
        }
        // Delete the notification after click on it.
        deleteNotification(orderNumber);
    }

    /**
     * The approve analytics event is sent on every resume, not only the first.
     */
    public void onResume() {
        super.onResume();
        // Sendin GA Event.
        GoogleAnalyticsService google = new GoogleAnalyticsService(getApplicationContext());
        google.getGoogleAnalyticsEvent(getString(R.string.GAI_PushEventCategory), getString(R.string.GAI_PushActionValidOrder),
                getString(R.string.GAI_PushEventCategory) + " " + getString(R.string.GAI_PushActionValidOrder) + " " + getString(R.string.GAI_Android));
    }

    /**
     * Submits the validation with status "VAL", an empty refuse message and the push flag set. The
     * result comes back under ORDER_VALIDATE_CODE.
     */
    public void getOrderList() {
        OrderValidateTask task = new OrderValidateTask(this, ORDER_VALIDATE_CODE, this);
        OrderValidateEntity orderValidateEntity = new OrderValidateEntity();
        orderValidateEntity.setFromPush(true);
        orderValidateEntity.setIdOrder(orderNumber);
        orderValidateEntity.setMessageRefuse("");
        orderValidateEntity.setValidateStatus("VAL");
        task.execute(orderValidateEntity);

    }

    /**
     * To delete notification after click on it.
     */
    private void deleteNotification(String orderNumber) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Integer.valueOf(orderNumber));
    }

    @Override
    public void onTaskProgressUpdate(int progressCode) {

    }

    @Override
    public void onTaskResult(int taskCode, Object result) {
        if (!isFinishing()) {
            // ORDER_VALIDATE_CODE and ORDER_LIST_USER choose the handler, so the two values must
            // stay distinct.
            switch (taskCode) {
                case ORDER_VALIDATE_CODE:
                    treatWsOrderValidateResponse((AsyncTaskResult<WsOrderValidateResponseEntity>) result);
                    break;
                case ORDER_LIST_USER:
                    treatWsOrderListUserResponse((AsyncTaskResult<WsOrderListUserResponseEntity>) result);
                    break;
            }
        }
    }

    @Override
    public void onException(Throwable th) {

    }

    /**
     * Treat Web Service result about order validation.
     *
     * @param result
     */
    protected void treatWsOrderValidateResponse(AsyncTaskResult<WsOrderValidateResponseEntity> result) {
        // A task error shows a generic message and skips the order list refresh below.
        if (result.getError() != null) {
            showErrorMessage(getString(R.string.Webservice_error));
        } else {
            WsOrderValidateResponseEntity value = result.getResult();
            if ("ERROR".equals(value.getType())) {
                // When checkCommonWsError returns false, the description is shown as a toast. When
                // it returns true, only ERR_05 and ERR_06 are acted on.
                if (checkCommonWsError(value) == false) {
                    Toast.makeText(getApplicationContext(), value.getDescription(), Toast.LENGTH_LONG).show();
                } else {
                    if (value.getCode().contains("ERR_05")) {
                        final Intent intent = new Intent(this, LoginActivity.class);
                        // Envoi du numéro de commande au LoginActivity
                        intent.putExtra(ValidateActivity.PUSH_ORDER_NUMBER, this.orderNumber);
                        // Envoi de boolean permettant de distinguer l'activité de login de location
                        intent.putExtra("fromPush", true);
                        //Envoi d'une chaîne ce caractère au LoginActivity, permettant de distinguer si l'utisateur vien de la partie vendeur ou client.
                        intent.putExtra("fromValidateChoice", "true");
                        startActivity(intent);
                    } else if (value.getCode().contains("ERR_06")) {
                        errorDialog = new ErrorDialog(this);
                        errorDialog.setMessage(getString(R.string.login_error_invalid_session_expired));
                        errorDialog.setConfirmClickListener(confirmOrderListener);
                        errorDialog.show();
                    }
                }
            } else {
                // When a result is present, getRedirect() must not be null.
                if (value.getResult() != null && value.getResult().getRedirect().contains("sb/view")) {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    // Si la redirection pointe vers sb/view, on affiche le détail de la commande
                    // Le champs permettant de distinguer d'où l'utilisateur viens (cliquer sur le la notif en ouvert ou le cliquer sur un bouton direct)
                    intent.putExtra("fromPush", "false");
                    // Envoie de l'id
                    intent.putExtra(PUSH_ORDER_NUMBER, orderNumber);
                    startActivity(intent);
                } else {
                    // Without an "sb/view" redirect, getDescription() must not be null. A
                    // description mentioning stamps is replaced by the localized stamps message.
                    if (value.getDescription().contains("stamps")) {
                        // Affichage du message d'erreur sur les stamps.
                        Toast.makeText(getApplicationContext(), getString(R.string.order_validation_stamps_error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), value.getDescription(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Runs after every task response that is not a task error, including ERROR types, so
            // the stored basket id is refreshed.
            OrderListUserTask orderListUserTask = new OrderListUserTask(this, ORDER_LIST_USER, this);
            orderListUserTask.execute();
            stopLoading();
        }
    }

    /**
     * Validation listener.
     */
    protected View.OnClickListener confirmOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // errorDialog is assigned in the ERR_06 branch, just before this listener is attached.
            errorDialog.dismiss();
            login();
        }
    };

    /**
     * Go to login with push datas.
     */
    protected void login() {
        // LoginActivity receives fromPush as a boolean, while the other screens receive a String,
        // so each receiver must read the matching type.
        final Intent intent = new Intent(this, LoginActivity.class);
        // Envoi du numéro de commande au LoginActivity
        intent.putExtra(ValidateActivity.PUSH_ORDER_NUMBER, this.orderNumber);
        // Envoi de boolean permettant de distinguer l'activité de login de location.
        intent.putExtra("fromPush", true);
        //Envoi d'une chaîne ce caractère au LoginActivity, permettant de distinguer si l'utisateur vien de la partie vendeur ou client.
        intent.putExtra("fromValidateChoice", "true");
        startActivity(intent);
    }

    /**
     * Treat Web Service result about the user's order list.
     *
     * @param result
     */
    protected void treatWsOrderListUserResponse(AsyncTaskResult<WsOrderListUserResponseEntity> result) {
        // On this path the basket id is stored and errors are reported; session codes such as
        // ERR_05 and ERR_06 get no special handling.
        if (result.getError() != null) {
            showErrorMessage(getString(R.string.Webservice_error));
        } else {
            WsOrderListUserResponseEntity value = result.getResult();
            if (value.getResult() != null) {
                Registry.getInstance(getApplicationContext()).getLoginEntity().setIdBasket(value.getResult().getIdBasketInitial());
            }
            if ("ERROR".equals(value.getType())) {
                if (checkCommonWsError(value) == false) {
                    showErrorMessage(value.getDescription());
                }
            }
        }
    }
}
