/*
 * Holds one contact's name and number, either of which may be null.
 */
package com.ta.jaws.Model.CustomContacts

data class CustomContactsModel (val name: String?, val number: String?)
