package app.ui.about

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import androidx.fragment.app.Fragment
import com.cybetro.grid_puzzle.shared.ui.about.AboutActivity
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp
import com.google.android.material.button.MaterialButton
import databinding.AboutBinding
import java.util.Calendar

class AboutFragment : Fragment() {
    private var _binding: AboutBinding? = null // Hold a reference to the fragment View
    /**
     * The non-null assertion throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_about, container, false)

        // Every view of the layout is required; the id of the first missing one is reported.
        var missingId = R.id.about_web
        // missingId is updated before every lookup, so when the chain falls through it names the
        // first absent view; if about_privacy is missing, the error reports about_privacy.
        val webButton = ViewBindings.findChildViewById<View>(root, missingId) as Button?
        if (webButton != null) {
            missingId = R.id.about_email
            val emailButton = ViewBindings.findChildViewById<View>(root, missingId) as Button?
            if (emailButton != null) {
                missingId = R.id.about_copyright
                val copyrightText = ViewBindings.findChildViewById<View>(root, missingId) as TextView?
                if (copyrightText != null) {
                    missingId = R.id.about_privacy
                    val privacyButton = ViewBindings.findChildViewById<View>(root, missingId) as MaterialButton?
                    if (privacyButton != null) {
                        missingId = R.id.about_icon
                        val iconImage = ViewBindings.findChildViewById<View>(root, missingId) as ImageView?
                        if (iconImage != null) {
                            missingId = R.id.about_rate
                            val rateButton = ViewBindings.findChildViewById<View>(root, missingId) as MaterialButton?
                            if (rateButton != null) {
                                missingId = R.id.about_title
                                val titleText = ViewBindings.findChildViewById<View>(root, missingId) as TextView?
                                if (titleText != null) {
                                    // The layout's root must be a ConstraintLayout, or this cast
                                    // throws.
                                    val layout = root as ConstraintLayout
                                    _binding = AboutBinding(
                                        layout,
                                        webButton,
                                        emailButton,
                                        copyrightText,
                                        privacyButton,
                                        iconImage,
                                        rateButton,
                                        titleText
                                    )
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some required view was not found.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() { // When fragment View is destroyed, the reference should be as well
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment is not attached to an AboutActivity.
        val aboutActivity = (activity as AboutActivity)
        val tentsApp = (aboutActivity.application as TentsApp)

        val appIcon = ContextCompat.getDrawable(tentsApp, R.drawable.tents_1024)
        binding.aboutIcon.setImageDrawable(appIcon)

        val web = binding.aboutWeb
        // Kinds 0 to 3 match the branches of AboutClickListener.onClick: web, email, rate and
        // privacy.
        web.setOnClickListener(
            AboutClickListener(
                aboutActivity,
                0
            )
        )

        val email = binding.aboutEmail
        email.setOnClickListener(
            AboutClickListener(
                aboutActivity,
                1
            )
        )

        val rate = binding.aboutRate
        rate.setOnClickListener(
            AboutClickListener(
                aboutActivity,
                2
            )
        )

        val privacy = binding.aboutPrivacy
        privacy.setOnClickListener(
            AboutClickListener(
                aboutActivity,
                3
            )
        )

        val year = Calendar.getInstance().get(Calendar.YEAR)
        binding.aboutCopyright.text = "\u00A9 ${year} - gridgames" //©

        val activityTitle = TentsApp.getAppTitle(aboutActivity)
        // Same title and suffix as the email subject sent by AboutClickListener kind 1.
        binding.aboutTitle.text = activityTitle + " 3.10.0"
    }
}
