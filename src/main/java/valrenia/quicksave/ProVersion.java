/*
 * Screen with a single button that offers an in-app product through a BillingProcessor. onCreate
 * binds the button, creates and initializes the processor, and a click either reports the product
 * as bought or starts the purchase flow. The purchase result comes back through onActivityResult,
 * which offers it to the processor first; the processor then reports through the handler
 * callbacks, which show toasts. The processor is released in onDestroy.
 */
package valrenia.quicksave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.snackbar.Snackbar;

public class ProVersion extends AppCompatActivity  implements BillingProcessor.IBillingHandler {
    private BillingProcessor bp;
    @BindView(R.id.getProVersion) Button proVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_version);
        ButterKnife.bind(this);


        // This activity serves as both the context and the handler that receives billing
        // callbacks.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY",this);
        bp.initialize();

        proVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The same product id from the string resources is used both for the ownership check
              // and for the purchase.
              if (bp.isPurchased(getString(R.string.android_testing_inapp))){
                 Snackbar.make(view,"Congrats, Pro Version got purchased",Snackbar.LENGTH_LONG)
                         .setAction("action",null).show();
              }else {
                  bp.purchase(ProVersion.this,getString(R.string.android_testing_inapp));
              }
            }
        });
    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        // Called by the processor after a purchase succeeds; the product id and transaction
        // details are ignored here.
        Toast.makeText(this,"Product already bought",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {
        Toast.makeText(this,"Error Occured",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to the billing flow, so only
        // other results are passed on to the superclass.
        if (!bp.handleActivityResult(requestCode,resultCode,data)){
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onDestroy() {
        // Guards against onCreate having stopped before the processor was created.
        if (bp!=null){
            bp.release();
        }
        super.onDestroy();
    }
}
