/*
 * Base fragment that builds the Retrofit API interface in onCreate for subclasses, adds child
 * fragments into a container in its own view, and shows short toasts.
 */
package in.veldazo.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.veldazo.retrofit.APIClient;
import in.veldazo.retrofit.APInterface;

public class AbstractBaseFragment extends Fragment {

    public APInterface apiInterface;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiInterface = APIClient.getClient().create(APInterface.class);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Adds the fragment to container id through the child manager, tagged with the fragment's
     * current tag. The transaction is not added to the back stack, so Back does not undo it.
     */
    public void addChildFragment(Fragment fragment, boolean clearStack, int id) {
        FragmentManager manager = getChildFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(id, fragment, fragment.getTag());
        // commit runs asynchronously, so the child appears after the main thread runs the pending
        // transaction; committing after state is saved throws IllegalStateException.
        transaction.commit();

    }

    public void showSnackBarMessage(String message){
        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
    }

}
