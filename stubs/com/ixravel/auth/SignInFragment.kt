// Stand-in for the sign-in service (not rebuilt here): signs a seed customer in through the stand-in
// backend and answers with the result bundle.
package com.ixravel.auth

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import navigation.FragmentResults
import androidx.navigation.fragment.NavHostFragment
import com.ixravel.solosdk.SoloBackend
import managers.SessionManager

class SignInFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val email = EditText(context).apply { hint = "Email" }
        val password = EditText(context).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val signIn = Button(context).apply { text = "Sign in" }
        signIn.setOnClickListener {
            try {
                SessionManager.getInstance().signIn(email.text.toString(), password.text.toString())
                setFragmentResult(FragmentResults.RESULT_KEY, Bundle().apply {
                    putString("action_type", "signed_in")
                    putBoolean("checkout", arguments?.getBoolean("checkout") ?: false)
                })
                NavHostFragment.findNavController(this).popBackStack()
            } catch (e: SoloBackend.SoloException) {
                Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(email)
            addView(password)
            addView(signIn)
        }
    }
}
