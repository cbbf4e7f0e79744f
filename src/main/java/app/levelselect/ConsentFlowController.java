package app.levelselect;

import android.content.SharedPreferences;

import com.cybetro.grid_puzzle.shared.ui.main.MainActivity;

public final class ConsentFlowController implements S3.c_2, S3.b_2 {
    public final MainActivity activity;

    public ConsentFlowController(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Shows the fragment views directly, with no consent check.
        this.activity.showFragmentViews();
    }

    // 依同意狀態決定直接繼續，或載入並顯示 UMP 同意表單
    @Override
    public void b() {
        MainActivity activity = this.activity;

        ConsentDismissListener dismissListener = new ConsentDismissListener(activity);
        b3.c_2 component = b3.c_2.d(activity);
        b3.S_2 info = (b3.S_2) ((b3.M_2) component.g).a_5();

        int status;
        // Stored status is read only when the info check passes; otherwise it counts as 0, so the
        // form path is taken.
        if (info.b()) {
            SharedPreferences prefs = info.a.b;
            status = prefs.getInt("consent_status", 0);
        } else {
            status = 0;
        }

        // Statuses 1 and 3 skip the form entirely and go straight to the dismiss listener.
        if (status != 1 && status != 3) {
            b3.m_2 loader = (b3.m_2) ((b3.M_2) b3.c_2.d(activity).e).a_5();
            b3.z_2.a();

            // Success and failure both hold the same dismiss listener, so the fragment views end
            // up shown either way.
            Y2.e_2 onSuccess = new Y2.e_2(activity, 15, dismissListener);

            U1.a_2 onFailure = new U1.a_2(13, dismissListener);

            loader.getClass();
            b3.z_2.a();

            b3.n_2 form = (b3.n_2) loader.c.get();

            // Nothing to show: the failure callback receives error code 3.
            if (form == null) {
                onFailure.d(new b3.P_2(3, "No available form can be built.").a());
            } else {
                b3.d_2 builder = (b3.d_2) loader.a.a_5();

                builder.getClass();
                component = builder.a;
                R.l_2 contextProvider = (R.l_2) component.b;
                b3.M_2 sharedProvider = b3.M_2.b(new b3.g_2(contextProvider, 2));

                R.l_2 formFactory = new R.l_2(form);
                b3.g_2 delegate = new b3.g_2();

                b3.s_2 requestFactory =
                        new b3.s_2(
                                (R.l_2) component.b, sharedProvider,
                                (b3.M_2) component.f,
                                (b3.e_2) component.h,
                                delegate,
                                (b3.M_2) component.c);

                b3.q_2 callbackFactory = new b3.q_2(sharedProvider, requestFactory);
                X3.t_2 createdConsentForm =
                        new X3.t_2(
                                (R.l_2) component.b,
                                (b3.M_2) component.d,
                                sharedProvider,
                                (b3.M_2) component.c,
                                formFactory,
                                callbackFactory);
                b3.M_2 formProvider = b3.M_2.b(createdConsentForm);

                // The delegate was just created, so its slot should be empty. A filled slot throws
                // rather than being overwritten.
                if (delegate.b != null) {
                    throw new IllegalStateException();
                } else {
                    delegate.b = formProvider;
                    ((b3.j) delegate.a_5()).b(onSuccess, onFailure);
                }
            }
        } else {
            dismissListener.a();
        }
    }
}
