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
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.login.LoginActivity;
import com.lorvavo.lyreco.orders.OrderDetailActivity;
import com.lorvavo.lyreco.orders.entity.OrderListEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderListUserResponseEntity;
import com.lorvavo.lyreco.orders.task.OrderListUserTask;

/**
 * Opened from the refuse button of an order notification. With remember-me on, it loads the user's
 * orders and opens the order's detail if the order is still listed. Otherwise it sends the user to
 * login with the order number.
 */
public class RefuseActivity extends AbstractNavigationActivity implements BindedController {

    /**
     * Order number parameter.
     */
    public final static String PUSH_ORDER_NUMBER = "orderNumber";
    /**
     * Orders code.
     */
    protected final static int ORDERS_CODE = 100;
    /**
     * Order detail code.
     */
    protected final static int ORDER_DETAIL_CODE = 300;
    /**
     * Order number received from push.
     */
    private String orderNumber;
    /**
     * Error dialog.
     */
    private ErrorDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        // Check si l'utilisatuer coche la case se souvenir de moi
        Boolean autologin = sharedPreferencesService.getRememberMe();
        if (autologin == true) {
            getListOrderUser();
        } else {
            final Intent intent = new Intent(this, LoginActivity.class);
            // Envoi de boolean permettant de distinguer l'activité de login de location
            intent.putExtra("fromPush", true);
            //Envoi d'une chaîne ce caractère au LoginActivity, permettant de distinguer si l'utisateur vien de la partie vendeur ou client.
            intent.putExtra("fromValidateChoice", "false");
            intent.putExtra(PUSH_ORDER_NUMBER, orderNumber);
            startActivity(intent);
        }
        // Delete the notification after click on it
        deleteNotification(orderNumber);

    }

    /**
     * The refuse analytics event is sent on every resume, not only the first.
     */
    public void onResume() {
        super.onResume();
        // Envoi de l'évènement à Google Analytics.
        GoogleAnalyticsService google = new GoogleAnalyticsService(getApplicationContext());
        google.getGoogleAnalyticsEvent(getString(R.string.GAI_PushEventCategory), getString(R.string.GAI_PushActionRefuseOrder),
                getString(R.string.GAI_PushEventCategory) + " " + getString(R.string.GAI_PushActionRefuseOrder) + " " + getString(R.string.GAI_Android));
    }

    /**
     * The result comes back through onTaskResult under ORDERS_CODE.
     */
    public void getListOrderUser() {
        // Affichage du chargement.
        startLoading();
        // Récupération de la liste des commandes de l'utilisateur
        OrderListUserTask orderTask = new OrderListUserTask(this, ORDERS_CODE, getApplicationContext());
        orderTask.execute();
    }

    /**
     * Started for a result under ORDER_DETAIL_CODE. "refuse" tells the detail screen which action
     * opened it.
     */
    public void getOrderDetailList(String orderNumber) {

        Intent intent = new Intent(this, OrderDetailActivity.class);
        // Envoie de l'id au OrderDetailActivity
        intent.putExtra("fromPush", "refuse");
        intent.putExtra(RefuseActivity.PUSH_ORDER_NUMBER, orderNumber);
        startActivityForResult(intent, ORDER_DETAIL_CODE);
    }

    /**
     * A supprimer la notif après un clique dessus.
     */
    private void deleteNotification(String id) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Integer.valueOf(id));
    }

    @Override
    public void onTaskResult(int taskCode, Object result) {
        // Results that arrive after the activity has started finishing are dropped.
        if (this != null && !isFinishing()) {
            switch (taskCode) {
                case ORDERS_CODE:
                    treatWsOrderListUserResponse((AsyncTaskResult<WsOrderListUserResponseEntity>) result);
                    break;
            }
        }
    }

    @Override
    public void onTaskProgressUpdate(int progressCode) {

    }

    @Override
    public void onException(Throwable th) {

    }

    /**
     * Treat Web Service result about the user's order list.
     *
     * @param result
     */
    protected void treatWsOrderListUserResponse(AsyncTaskResult<WsOrderListUserResponseEntity> result) {
        // A task error shows a generic message. Otherwise the basket id is stored first, even when
        // an ERROR response carries a result.
        if (result.getError() != null) {
            showErrorMessage(getString(R.string.Webservice_error));
        } else {
            WsOrderListUserResponseEntity value = result.getResult();
            if (value.getResult() != null) {
                Registry.getInstance(getApplicationContext()).getLoginEntity().setIdBasket(value.getResult().getIdBasketInitial());
            }
            if ("ERROR".equals(value.getType())) {
                // Only when checkCommonWsError returns true are ERR_05 and ERR_06 acted on; any
                // other code then shows nothing.
                if (checkCommonWsError(value) == false) {
                    showErrorMessage(value.getDescription());
                } else {
                    // Codes are matched with contains, so any code that includes ERR_05 takes this
                    // branch.
                    if (value.getCode().contains("ERR_05")) {
                        final Intent intent = new Intent(this, LoginActivity.class);
                        // Envoi du numéro de commande au LoginActivity
                        intent.putExtra(RefuseActivity.PUSH_ORDER_NUMBER, this.orderNumber);
                        // Envoi de boolean permettant de distinguer l'activité de login de location
                        intent.putExtra("fromPush", true);
                        //Envoi d'une chaîne ce caractère au LoginActivity, permettant de distinguer si l'utisateur vien de la partie vendeur ou client.
                        intent.putExtra("fromValidateChoice", "false");
                        startActivity(intent);
                    } else if (value.getCode().contains("ERR_06")) {
                        errorDialog = new ErrorDialog(this);
                        errorDialog.setMessage(getString(R.string.login_error_invalid_session_expired));
                        errorDialog.setConfirmClickListener(confirmOrderListener);
                        errorDialog.show();
                    }
                }
            } else {
                // INFO_301 is the only non-error code handled separately. getCode() must not be
                // null here.
                if(value.getCode().equals("INFO_301")){
                    ErrorDialog orderDialog = new ErrorDialog(this);
                    orderDialog.setMessage(value.getDescription());
                    orderDialog.setConfirmClickListener(closeDialogAndGoToHome);
                    orderDialog.show();
                } else {

                    // The probe carries only the order number, so whether it matches depends on
                    // how OrderListEntity defines equality.
                    OrderListEntity orderListEntity = new OrderListEntity();
                    orderListEntity.setOrderNumber(orderNumber);
                    if (value.getResult().getOrderList().contains(orderListEntity)){
                        getOrderDetailList(orderNumber);
                    }else {
                        // An order missing from the list is treated as already handled: the user
                        // goes home and sees a toast.
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.putExtra("fromPush", "true");
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), getString(R.string.push_order_already_done), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Reached on every path, including task errors.
        stopLoading();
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
     * Allows to go back to home page.
     */
    protected View.OnClickListener closeDialogAndGoToHome = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backToHome();
        }
    };

    /**
     * Go to login with push datas.
     */
    protected void login() {
        final Intent intent = new Intent(this, LoginActivity.class);
        // Envoi du numéro de commande au LoginActivity
        intent.putExtra(RefuseActivity.PUSH_ORDER_NUMBER, this.orderNumber);
        // Envoi de boolean permettant de distinguer l'activité de login de location.
        intent.putExtra("fromPush", true);
        //Envoi d'une chaîne ce caractère au LoginActivity, permettant de distinguer si l'utisateur vien de la partie vendeur ou client.
        intent.putExtra("fromValidateChoice", "false");
        startActivity(intent);
    }
}
