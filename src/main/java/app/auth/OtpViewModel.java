/*
 * Holds the repository handed in at construction and four observable result channels: OTP
 * generation, OTP validation, OTP resend and PAN verification. Each channel is two fields that
 * point at one object. The MutableLiveData is the one this view model may set. The same instance
 * typed as LiveData lets observers watch without being able to post. Every value is an Event
 * wrapping a Resource of the matching response type.
 */
package app.auth;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ta.jaws.Model.Login.ResendOtpResponse;
import com.ta.jaws.Model.Registration.GenerateOtpResponse;
import com.ta.jaws.Model.Registration.PanVerificationResponse;
import com.ta.jaws.Model.Registration.VaildateOtpResponse;
import com.ta.jaws.Network.AppRepository;
import com.ta.jaws.Utils.Event;
import com.ta.jaws.Utils.Resource;

public final class OtpViewModel extends AndroidViewModel {

    private final AppRepository repository;

    private final MutableLiveData<Event<Resource<GenerateOtpResponse>>>
            generateOtpMutable = new MutableLiveData<>();
    private final LiveData<Event<Resource<GenerateOtpResponse>>>
            generateOtpLiveData = generateOtpMutable;

    private final MutableLiveData<Event<Resource<VaildateOtpResponse>>> validateOtpMutable = new MutableLiveData<>();
    private final LiveData<Event<Resource<VaildateOtpResponse>>> validateOtpLiveData = validateOtpMutable;

    private final MutableLiveData<Event<Resource<ResendOtpResponse>>> resendOtpMutable= new MutableLiveData<>();
    private final LiveData<Event<Resource<ResendOtpResponse>>> resendOtpLiveData = resendOtpMutable;

    private final MutableLiveData<Event<Resource<PanVerificationResponse>>> panVerificationMutable = new MutableLiveData<>();
    private final LiveData<Event<Resource<PanVerificationResponse>>> panVerificationLiveData = panVerificationMutable;

    /**
     * The constructor needs a repository as well as the Application, so creating this view model
     * needs a factory that supplies both.
     */
    public OtpViewModel(Application app, AppRepository repo) {
        super(app);
        this.repository = repo;
    }
}
