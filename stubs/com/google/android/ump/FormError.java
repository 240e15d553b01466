// Stand-in for the consent library's form error (not served here): used as a type only.
package com.google.android.ump;

public class FormError {
    FormError() {
    }
}
