/*
 * Creates ViewModels by reflection. It matches each public constructor's parameter types against
 * the Application and AppRepository held here, then calls the first constructor that fits with
 * those two objects in the right order.
 */
package com.ta.jaws.Utils

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ta.jaws.Network.AppRepository

/**
 * Builds every ViewModel the screens ask for, whichever of the app's constructor forms it has:
 * (Application, AppRepository), (AppRepository, Application) or (Application).
 */
class ViewModelProviderFactory(
    val app: Application,
    val appRepository: AppRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Constructors are tried in the order reflection returns them and the first fit wins, so a
        // class with both a one- and a two-argument form may get either.
        for (constructor in modelClass.constructors) {
            val types = constructor.parameterTypes
            val args: Array<Any>? = when {
                // isInstance accepts a parameter declared as Application or any supertype of the
                // app's class, while the AppRepository slot must be exactly that class.
                types.size == 2 && types[0].isInstance(app) && types[1] == AppRepository::class.java -> arrayOf(app, appRepository)
                types.size == 2 && types[0] == AppRepository::class.java && types[1].isInstance(app) -> arrayOf(appRepository, app)
                types.size == 1 && types[0].isInstance(app) -> arrayOf(app)
                else -> null
            }
            if (args != null) {
                @Suppress("UNCHECKED_CAST")
                return constructor.newInstance(*args) as T
            }
        }
        // Reached when no constructor fits, for example a ViewModel with no arguments or with
        // other parameter types.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
