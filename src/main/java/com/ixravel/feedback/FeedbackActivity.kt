/*
 * Shows a feedback form where the user enters name, email, phone number and a comment, optionally
 * attaches one image, and passes them to a FeedbackPresenter. onCreate inflates the layout, builds
 * FeedbackBinding by hand after checking that each required view exists, and then creates the
 * presenter, which onResume starts. setupViews fills the form from the logged-in customer, wires
 * the phone formatter, the image buttons and the send button, and assigns back and title, which
 * setupTranslations reads, so setupViews must run first. An image goes from the upload button,
 * through an optional storage permission request and the image picker, into a compressed temp JPEG
 * held in imageFile. The delete button or the next pick removes that file, and the send button
 * passes it on.
 */
package com.ixravel.feedback

import android.Manifest
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.breath.androidapp.R
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig
import com.nguyenhoanglam.imagepicker.model.RootDirectory
import com.nguyenhoanglam.imagepicker.ui.imagepicker.registerImagePicker
import com.ixravel.base.BaseActivity

import strings.StringChecks
import strings.TranslatedText

import databinding.FeedbackBinding

import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.Random

import managers.PriceFormatter as FormatUtils
import managers.SessionManager
import managers.TranslationManager

import viewbinding.ViewBindingUtils

import presentation.FeedbackPresenter
import presentation.FeedbackPresenterImpl
import presentation.FeedbackView

/**
 * Implements FeedbackView so the presenter can set error labels and open dialogs; BaseActivity
 * supplies showAlertDialog, dismissDialogs and logEventAttributesMetric.
 */
class FeedbackActivity : BaseActivity(), FeedbackView {

    /**
     * Holds the compressed copy of the picked image in cacheDir; it is null when no image is
     * attached and is passed unchanged to sendFeedback.
     */
    private var imageFile: File? = null
    private lateinit var binding: FeedbackBinding
    /**
     * Set in onCreate and possibly replaced by setPresenter; onResume and the send button both
     * need it initialized.
     */
    private lateinit var feedbackPresenter: FeedbackPresenter
    /**
     * back and title are assigned in setupViews and read in setupTranslations, so reading them
     * before setupViews throws UninitializedPropertyAccessException.
     */
    private lateinit var back: MaterialButton
    private lateinit var title: TextView

    /**
     * The launchers are property initializers, so they are registered during construction, before
     * the activity starts, as the Activity Result API requires. The picker opens once the
     * permission dialog returns.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()){ granted ->
        openImagePicker()
    }

    /**
     * Shows the content URI returned by GetContent directly in the image view.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        binding.image.setImageURI(uri)
    }

    /**
     * The config limits selection to one image, so only result[0] is read; an empty result, as on
     * cancel, changes nothing.
     */
    private val imagePickerLauncher = registerImagePicker { result ->
        if (result.isNotEmpty()) {
            // ImageDecoder exists from API 28 on; older devices use the deprecated MediaStore call
            // instead.
            val bitmap = if (Build.VERSION.SDK_INT < 28) {
                @Suppress("DEPRECATION") MediaStore.Images.Media.getBitmap(contentResolver, result[0].uri)
            } else {
                val source = ImageDecoder.createSource(this.contentResolver, result[0].uri)
                ImageDecoder.decodeBitmap(source)
            }
            // Every pick writes a new temp file in cacheDir and replaces imageFile, whose old file
            // is deleted. The upload uses this JPEG at quality 30, not the original image.
            imageFile?.delete()
            // createTempFile puts a unique part between "IMG_" and ".jpg", so each pick gets a
            // fresh name.
            imageFile = File.createTempFile("IMG_", ".jpg", this.cacheDir)
            // use closes the stream even if compress throws.
            FileOutputStream(imageFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out)
            }
            // The bitmap is only needed for compression, so recycling it here frees its pixel
            // memory right away.
            bitmap.recycle()
            // The preview loads the original URI through Glide, so it shows full quality while the
            // uploaded file is the compressed one.
            Glide.with(this).load(result[0].uri).into(binding.image)
            // Swaps the empty placeholder for the preview card; the delete handler reverses these
            // two steps.
            binding.imgContainer.visibility = View.VISIBLE
            binding.imageEmptyContainer.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the hierarchy becomes the content view only at setContentView
        // below.
        val view = layoutInflater.inflate(R.layout.activity_feedback, null, false)
        // Every view of the layout is required; the first one missing aborts with its resource name
        val addImageLabel = ViewBindingUtils.findChildViewById(view, R.id.add_image_label) as TextView?
            ?: missingView(view, R.id.add_image_label)
        val appBarLayout = ViewBindingUtils.findChildViewById(view, R.id.appBarLayout) as AppBarLayout?
            ?: missingView(view, R.id.appBarLayout)
        // A lookup whose result is dropped only checks that the view exists; FeedbackBinding does
        // not take that view.
        ViewBindingUtils.findChildViewById(view, R.id.collapsing_toolbar_layout) as CollapsingToolbarLayout?
            ?: missingView(view, R.id.collapsing_toolbar_layout)
        val comment = ViewBindingUtils.findChildViewById(view, R.id.comment) as EditText?
            ?: missingView(view, R.id.comment)
        ViewBindingUtils.findChildViewById(view, R.id.comment_container) as CardView?
            ?: missingView(view, R.id.comment_container)
        val commentError = ViewBindingUtils.findChildViewById(view, R.id.comment_error) as TextView?
            ?: missingView(view, R.id.comment_error)
        val commentLabel = ViewBindingUtils.findChildViewById(view, R.id.comment_label) as TextView?
            ?: missingView(view, R.id.comment_label)
        ViewBindingUtils.findChildViewById(view, R.id.container) as LinearLayout?
            ?: missingView(view, R.id.container)
        val delete = ViewBindingUtils.findChildViewById(view, R.id.delete) as ImageButton?
            ?: missingView(view, R.id.delete)
        val fullName = ViewBindingUtils.findChildViewById(view, R.id.full_name) as EditText?
            ?: missingView(view, R.id.full_name)
        ViewBindingUtils.findChildViewById(view, R.id.full_name_container) as CardView?
            ?: missingView(view, R.id.full_name_container)
        val fullNameError = ViewBindingUtils.findChildViewById(view, R.id.full_name_error) as TextView?
            ?: missingView(view, R.id.full_name_error)
        val fullNameLabel = ViewBindingUtils.findChildViewById(view, R.id.full_name_label) as TextView?
            ?: missingView(view, R.id.full_name_label)
        val image = ViewBindingUtils.findChildViewById(view, R.id.image) as ImageView?
            ?: missingView(view, R.id.image)
        val imageEmptyContainer = ViewBindingUtils.findChildViewById(view, R.id.image_empty_container) as LinearLayout?
            ?: missingView(view, R.id.image_empty_container)
        val imgContainer = ViewBindingUtils.findChildViewById(view, R.id.img_container) as CardView?
            ?: missingView(view, R.id.img_container)
        // The root itself must be a ConstraintLayout; otherwise this cast throws
        // ClassCastException.
        val root = view as ConstraintLayout
        val message = ViewBindingUtils.findChildViewById(view, R.id.message) as TextView?
            ?: missingView(view, R.id.message)
        val phoneNumber = ViewBindingUtils.findChildViewById(view, R.id.phone_number) as EditText?
            ?: missingView(view, R.id.phone_number)
        ViewBindingUtils.findChildViewById(view, R.id.phone_number_container) as CardView?
            ?: missingView(view, R.id.phone_number_container)
        val phoneNumberError = ViewBindingUtils.findChildViewById(view, R.id.phone_number_error) as TextView?
            ?: missingView(view, R.id.phone_number_error)
        val phoneNumberLabel = ViewBindingUtils.findChildViewById(view, R.id.phone_number_label) as TextView?
            ?: missingView(view, R.id.phone_number_label)
        val submit = ViewBindingUtils.findChildViewById(view, R.id.submit) as MaterialButton?
            ?: missingView(view, R.id.submit)
        val toolbarView = ViewBindingUtils.findChildViewById(view, R.id.toolbar) as View?
            ?: missingView(view, R.id.toolbar)
        // Toolbar children are searched inside toolbarView, and missingView reports them through
        // the toolbar's resources.
        ViewBindingUtils.findChildViewById(toolbarView, R.id.action) as MaterialButton?
            ?: missingView(toolbarView, R.id.action)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.back) as MaterialButton?
            ?: missingView(toolbarView, R.id.back)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.cart) as ConstraintLayout?
            ?: missingView(toolbarView, R.id.cart)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.cart_icon) as AppCompatImageView?
            ?: missingView(toolbarView, R.id.cart_icon)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.cart_quantity) as TextView?
            ?: missingView(toolbarView, R.id.cart_quantity)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.close) as MaterialButton?
            ?: missingView(toolbarView, R.id.close)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.menu) as AppCompatImageButton?
            ?: missingView(toolbarView, R.id.menu)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.notif) as ConstraintLayout?
            ?: missingView(toolbarView, R.id.notif)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.notif_counter) as TextView?
            ?: missingView(toolbarView, R.id.notif_counter)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.notification_icon) as AppCompatImageView?
            ?: missingView(toolbarView, R.id.notification_icon)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.schedule_icon) as AppCompatImageView?
            ?: missingView(toolbarView, R.id.schedule_icon)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.title) as TextView?
            ?: missingView(toolbarView, R.id.title)
        // Checks that the toolbar view is a Toolbar, throwing ClassCastException for any other
        // type; after this check Kotlin treats toolbarView as a Toolbar.
        toolbarView as Toolbar
        ViewBindingUtils.findChildViewById(toolbarView, R.id.topLogo) as ImageView?
            ?: missingView(toolbarView, R.id.topLogo)
        ViewBindingUtils.findChildViewById(toolbarView, R.id.whatsapp) as ConstraintLayout?
            ?: missingView(toolbarView, R.id.whatsapp)
        val uploadImage = ViewBindingUtils.findChildViewById(view, R.id.upload_image) as MaterialButton?
            ?: missingView(view, R.id.upload_image)
        val username = ViewBindingUtils.findChildViewById(view, R.id.username) as EditText?
            ?: missingView(view, R.id.username)
        val usernameContainer = ViewBindingUtils.findChildViewById(view, R.id.username_container) as CardView?
            ?: missingView(view, R.id.username_container)
        val usernameError = ViewBindingUtils.findChildViewById(view, R.id.username_error) as TextView?
            ?: missingView(view, R.id.username_error)
        val usernameLabel = ViewBindingUtils.findChildViewById(view, R.id.username_label) as TextView?
            ?: missingView(view, R.id.username_label)
        // The arguments are positional, so their order must match FeedbackBinding's parameters;
        // swapping two views of the same type would still compile but bind the wrong fields.
        binding = FeedbackBinding(
            root,
            addImageLabel,
            appBarLayout,
            comment,
            commentError,
            commentLabel,
            delete,
            fullName,
            fullNameError,
            fullNameLabel,
            image,
            imageEmptyContainer,
            imgContainer,
            message,
            phoneNumber,
            phoneNumberError,
            phoneNumberLabel,
            submit,
            uploadImage,
            username,
            usernameContainer,
            usernameError,
            usernameLabel
        )
        // setContentView reuses the root that was already inflated, so the views held in binding
        // are the ones on screen.
        setContentView(root)
        // The presenter is created after binding, so any view call it makes finds the views ready.
        this.feedbackPresenter = FeedbackPresenterImpl(this)
    }

    // Fails the layout binding for a required view that is not in the inflated hierarchy
    private fun missingView(parent: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

    override fun setupViews() {
        // Walks down from appBarLayout through the collapsing toolbar to the toolbar; an id that
        // is absent gives null, which throws NullPointerException when the result is first used.
        val collapsingToolbarLayout = binding.appBarLayout.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val toolbar = collapsingToolbarLayout.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val cartContainer = toolbar.findViewById<ConstraintLayout>(R.id.cart)
        // INVISIBLE keeps the cart's space in the toolbar layout, while GONE would remove it.
        cartContainer.visibility = View.INVISIBLE
        back = toolbar.findViewById(R.id.back)
        back.visibility = View.VISIBLE
        back.setOnClickListener {
            onBackPressed()
        }
        title = toolbar.findViewById(R.id.title)

        // The flag is true only when the identifier from TranslationManager equals the fixed
        // string. It controls phone formatting, the generated email and whether the email field is
        // shown.
        val isPhoneNumberSignInEnabled = StringChecks.isEqual(TranslationManager.getInstance().getIdentifier(), "CQcFAwgLDA0")

        if (SessionManager.getInstance().isLoggedIn()) {
            val customer = SessionManager.getInstance().getCustomer()
            // A logged-in customer gets name, email and phone filled in, and focus moves straight
            // to the comment.
            binding.fullName.setText("${customer.attributes.firstName} ${customer.attributes.lastName}")
            binding.email.setText(customer.attributes.email)
            // With the flag set, the first character of mobile is replaced by the country dialing
            // code before formatting. For example, dialing code "+1" and mobile "0555123" give
            // "+1555123". An empty mobile makes substring(1) throw
            // StringIndexOutOfBoundsException.
            binding.phoneNumber.setText(FormatUtils.formatPhoneNumber(if (isPhoneNumberSignInEnabled) "${TranslationManager.getInstance().getCountry().dialingCode}${customer.attributes.mobile.substring(1)}" else customer.attributes.mobile))
            binding.comment.requestFocus()
        } else {
            if (isPhoneNumberSignInEnabled) {
                // With the flag set, a guest gets a generated email because its field is hidden
                // below. It is "dev", the current millis, two letters picked by nextInt(52) from
                // the 52-letter alphabet, and result padded to at least two digits and passed
                // through normalizeDigits. For example, millis 1000, letters "aB" and result 7
                // give "dev1000aB07" before the domain, while result 123 stays "123".
                val random = Random()
                val result = random.nextInt(1000)
                binding.email.setText(
                    "dev" + System.currentTimeMillis() + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[random.nextInt(10 * 5 + 2)]
                            + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[random.nextInt(10 * 5 + 2)] +
                            FormatUtils.normalizeDigits(String.format(Locale.ENGLISH, "%02d", result)) + "@mail.example"
                )
            }
            // A guest starts at the name field.
            binding.fullName.requestFocus()
        }
        // The email label and its container are hidden or shown together, following the same flag.
        binding.emailAddressLabel.visibility = if (isPhoneNumberSignInEnabled) View.GONE else View.VISIBLE
        binding.emailContainer.visibility = if (isPhoneNumberSignInEnabled) View.GONE else View.VISIBLE

        // Reformats the phone number after every edit.
        binding.phoneNumber.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(characters: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun onTextChanged(characters: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {

                // The watcher removes itself first because setText fires afterTextChanged again,
                // which would recurse without end; it adds itself back once the text is set.
                binding.phoneNumber.removeTextChangedListener(this)
                binding.phoneNumber.setText(FormatUtils.formatPhoneNumber(binding.phoneNumber.text.toString()))
                // The cursor goes to the end of the formatted text.
                binding.phoneNumber.setSelection(binding.phoneNumber.text.length)
                binding.phoneNumber.addTextChangedListener(this)
            }
        })
        // The keyboard's Done action only drops focus from the comment; returning true consumes
        // it, and any other action falls through to the default handling.
        binding.comment.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    binding.comment.clearFocus()
                    true
                }
                else -> false
            }
        }
        // The preview returns to the empty placeholder, and the image is no longer sent.
        binding.delete.setOnClickListener {
            // The temp file is deleted before the reference is dropped, so nothing is left behind
            // in cacheDir.
            imageFile?.delete()
            imageFile = null
            binding.image.setImageDrawable(null)
            binding.imgContainer.visibility = View.GONE
            binding.imageEmptyContainer.visibility = View.VISIBLE
        }
        // From API 33 (TIRAMISU) on, the picker opens directly; on earlier versions
        // READ_EXTERNAL_STORAGE is requested first.
        binding.uploadImage.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                openImagePicker()
            } else {
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
        binding.sendFeedback.setOnClickListener {
            // Field texts are read at click time; imageFile is null when no image was picked or
            // the picked one was deleted.
            feedbackPresenter.sendFeedback(
                binding.fullName.text.toString(),
                binding.email.text.toString(),
                binding.phoneNumber.text.toString(),
                binding.comment.text.toString(),
                imageFile
            )
        }
    }

    override fun setupFonts() {

    }

    /**
     * Each label gets its translated text by key, using the quoted text as a fallback where one is
     * given; back and title come from setupViews.
     */
    override fun setupTranslations() {
        TranslatedText.set("back", "Back", back)
        TranslatedText.set("feedback", title)
        TranslatedText.set("feedback_message", "We value your opinion, so please tell us about your experience with our app or about your meal.", binding.message)
        TranslatedText.set("add_an_image_caps", "ADD AN IMAGE", binding.addImageLabel)
        TranslatedText.set("upload_image_caps", "UPLOAD IMAGE", binding.uploadImage)
        TranslatedText.set("full_name", binding.fullNameLabel)
        TranslatedText.set("email_address", binding.emailAddressLabel)
        TranslatedText.set("phone_number", binding.phoneNumberLabel)
        TranslatedText.set("your_comment", binding.yourCommentLabel)
        binding.comment.hint = TranslationManager.getInstance().getTranslationOrDefault("tell_us_about_your_experience_here", "Tell us about your experience here")
        TranslatedText.set("send_feedback_caps", "SEND FEEDBACK", binding.sendFeedback)
    }

    /**
     * The title is empty, so only the message is shown.
     */
    override fun showAlert(message: String?) {
        showAlertDialog("", message)
    }

    /**
     * Pressing the button, labeled with the "ok" translation, closes the screen through finish().
     */
    override fun showDismissibleAlert(message: String?) {
        showAlertDialog(
                "", message,
                btnText = TranslationManager.getInstance().getTranslation("ok"),
                clickListener = {
                    finish()
                }
        )
    }

    /**
     * Always logs under "LeaveReview" with the given map, an empty title property and value 0.0;
     * eventName, eventTitlePropertyName and monetaryValue are not passed on.
     */
    override fun logEvent(eventName: String?, hashMap: HashMap<String, String>?, eventTitlePropertyName: String?, monetaryValue: Double) {
        logEventAttributesMetric("LeaveReview", hashMap, "", 0.0)
    }

    /**
     * All four error setters follow this pattern: empty text hides the label, while non-empty text
     * shows it and dismisses open dialogs. The text must be non-null, because !! throws on null.
     */
    override fun showNameError(text: String?) {
        if (text!!.isEmpty()) {
            binding.nameError.visibility = View.GONE
        } else {
            binding.nameError.text = text
            binding.nameError.visibility = View.VISIBLE
            dismissDialogs()
        }
    }

    override fun showEmailError(text: String?) {
        if (text!!.isEmpty()) {
            binding.emailError.visibility = View.GONE
        } else {
            binding.emailError.text = text
            binding.emailError.visibility = View.VISIBLE
            dismissDialogs()
        }
    }

    override fun showPhoneError(text: String?) {
        if (text!!.isEmpty()) {
            binding.phoneError.visibility = View.GONE
        } else {
            binding.phoneError.text = text
            binding.phoneError.visibility = View.VISIBLE
            dismissDialogs()
        }
    }

    override fun showCommentError(text: String?) {
        if (text!!.isEmpty()) {
            binding.commentError.visibility = View.GONE
        } else {
            binding.commentError.text = text
            binding.commentError.visibility = View.VISIBLE
            dismissDialogs()
        }
    }

    /**
     * A null presenter keeps the current one.
     */
    override fun setPresenter(presenter: FeedbackPresenter?) {
        presenter?.let {
            this.feedbackPresenter = it
        }
    }

    /**
     * start() runs on every resume, including on return from the image picker or the permission
     * dialog.
     */
    override fun onResume() {
        super.onResume()
        feedbackPresenter.start()
    }

    /**
     * Colors are turned into hex strings by toHexColor for the picker config, and the labels use
     * translations with English fallbacks.
     */
    fun openImagePicker() {
        val white = FormatUtils.toHexColor(ContextCompat.getColor(this, R.color.white))
        val primary = FormatUtils.toHexColor(ViewBindingUtils.getPrimaryColor(this))
        val uploadSelectedImage = TranslationManager.getInstance().getTranslationOrDefault("upload_selected_image", "UPLOAD SELECTED IMAGE")
        val backText = TranslationManager.getInstance().getTranslationOrDefault("back", "Back")
        val albums = TranslationManager.getInstance().getTranslationOrDefault("Albums", "Albums")
        val photos = TranslationManager.getInstance().getTranslationOrDefault("Photos", "Photos")
        // limitItem = 1 allows a single image, which the picker callback relies on by reading only
        // result[0]; showCamera and isCameraOnly are false, so no camera option is offered.
        val imagePickerConfig = ImagePickerConfig(
            statusBarColor = primary,
            toolbarColor = primary,
            isLightStatusBar = false,
            toolbarTextColor = white,
            backgroundColor = white,
            progressIndicatorColor = primary,
            selectedIndicatorColor = primary,
            showCamera = false,
            folderMode = true,
            isShowNumberIndicator = false,
            isCameraOnly = false,
            showFolderName = true,
            limitItem = 1,
            doneTitle = "DONE",
            folderTitle = albums,
            imageTitle = photos,
            doneButtonText = uploadSelectedImage,
            backButtonText = backText,
            imageDirectory = RootDirectory.DCIM,
            subDirectory = getString(R.string.app_name),
            isAlwaysShowDoneButton = false
        )
        // The selection arrives in the imagePickerLauncher callback.
        imagePickerLauncher.launch(imagePickerConfig)
    }
}
