/*
 * Records user actions in the app as analytics events in Cloud Firestore. Each public method
 * builds a map holding the scenario name, the screen, the platform, the phone number and a
 * millisecond timestamp. It nests the event-specific details under the key held in eventField and
 * appends that map to the array field of one shared document through FieldValue.arrayUnion. Every
 * event method first reassigns the shared fireStoreDB handle, which createDb then reuses. Writes
 * are asynchronous: the methods return at once, and success or failure is only logged from the
 * listeners.
 */
package `in`.veldazo.utility

import android.util.Log
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException

class FirestoreUtil {
    companion object{

        /**
         * Each event method sets this before it writes, but createDb reads it without setting it,
         * so calling createDb before any event method throws UninitializedPropertyAccessException.
         */
        lateinit var fireStoreDB: FirebaseFirestore

        /**
         * These four names are mutable and read on every write, so reassigning any of them sends
         * all later events, and createDb, to another collection, document or key.
         */
        var collectionPath: String = "Analytics_Version1"
        var documentPath: String = "Veldazo_Events"
        var arrayField: String = "data"
        /**
         * Top-level key of each stored event under which the method-specific details map is
         * placed.
         */
        var eventField: String = "values"

        fun StoreCategoryChange(phonenumber:String, categoryId:String, categoryName:String){
            fireStoreDB = FirebaseFirestore.getInstance()
            val json = HashMap<String, Any>()
            json["scenario_name"] = "category_change"
            json["screen_name"] = AnalyticsConstants.category_screen
            json["platform"] = "Android"
            json["phone"] = phonenumber
            // Decimal string of System.currentTimeMillis(), so sorting on this field compares
            // strings, which matches numeric order only while all values have the same number of
            // digits.
            json["datetime"] = System.currentTimeMillis().toString()
            // Logged before eventField is added, so the log line shows only the top-level fields
            // and not the details.
            Log.e("Json", json.toString())
            val values = HashMap<String, Any>()
            values["category_name"] = categoryName
            json[eventField] = values

            // arrayUnion appends the map only if no equal element is already in the array, so two
            // calls with identical arguments in the same millisecond store one element; update
            // also fails if the document does not exist.
            fireStoreDB.collection(collectionPath).document(documentPath)
                .update(arrayField, FieldValue.arrayUnion(json))
                .addOnSuccessListener {
                    Log.e("Document added ID: ", "success")
                }
                .addOnFailureListener {
                    Log.e("Error adding document", it.toString())
                    // update fails with NOT_FOUND if the document does not exist yet, so it is
                    // created here; any other failure leaves the stored events as they are. The
                    // event that failed is not re-sent; only later calls reach the array.
                    if ((it as? FirebaseFirestoreException)?.code == FirebaseFirestoreException.Code.NOT_FOUND) createDb()
                }
        }


        @JvmStatic
        fun createDb(){
            // set replaces the whole document with this single marker field, so running it against
            // an existing document would discard the stored data array. In this file it runs only
            // after an update has reported NOT_FOUND, and the array is then filled by later
            // events.
            val jsonParent = HashMap<String, Any>()
            jsonParent["created"] = "created"

            fireStoreDB.collection(collectionPath).document(documentPath).set(jsonParent)
                .addOnSuccessListener {
                        Log.e("Document added ID: ", "")
                }
                .addOnFailureListener {
                    Log.e("Error adding document", it.toString())
                }
        }

        /************************************************************************ Account screen *******************************************************************************************************************/


        @JvmStatic
        fun UserLogin(email: String, mobileNumber: String, type:String) {
            // Records a login with the phone number and the login type as details. Any failure,
            // including a missing document, is only logged and the event is dropped.
            fireStoreDB = FirebaseFirestore.getInstance()
            val json = HashMap<String, Any>()
            json["scenario_name"] = "user_login"
            json["screen_name"] = AnalyticsConstants.login_screen
            json["platform"] = "Android"
            json["phone"] = mobileNumber
            json["datetime"] = System.currentTimeMillis().toString()
            Log.e("Json", json.toString())
            val values = HashMap<String, Any>()
            values["phone"] = mobileNumber
            values["type"] = type
            json[eventField] = values

            fireStoreDB.collection(collectionPath).document(documentPath)
                .update(arrayField, FieldValue.arrayUnion(json))
                .addOnSuccessListener {
                    Log.e("Document added ID: ", "success")
                }
                .addOnFailureListener {
                    Log.e("Error adding document", it.toString())
                }
        }

        @JvmStatic
        fun UserRegistration(email: String, mobileNumber: String, name: String, referCode:String, type:String) {
            // Records a registration. The phone number ends up in three places: the top-level
            // phone field and the details keys phone and mobileNumber. A NOT_FOUND failure leads
            // to createDb.
            fireStoreDB = FirebaseFirestore.getInstance()
            val json = HashMap<String, Any>()
            json["scenario_name"] = "user_registration"
            json["screen_name"] = AnalyticsConstants.register_screen
            json["platform"] = "Android"
            json["phone"] = mobileNumber
            json["datetime"] = System.currentTimeMillis().toString()
            Log.e("Json", json.toString())
            val values = HashMap<String, Any>()
            values["phone"] = mobileNumber
            values["type"] = type
            values["referCode"] = referCode
            values["email"] = email
            values["mobileNumber"] = mobileNumber
            values["name"] = name
            json[eventField] = values

            fireStoreDB.collection(collectionPath).document(documentPath)
                .update(arrayField, FieldValue.arrayUnion(json))
                .addOnSuccessListener {
                    Log.e("Document added ID: ", "success")
                }
                .addOnFailureListener {
                    Log.e("Error adding document", it.toString())
                    if ((it as? FirebaseFirestoreException)?.code == FirebaseFirestoreException.Code.NOT_FOUND) createDb()
                }
        }

        /************************************************************************ Main Leavel *******************************************************************************************************************/
        @JvmStatic
        fun onTopicItemClick(
            phonenumber: String,
            topicName: String,
            topicId: Int
        ) {
            // Records a topic choice with the topic name as the only detail; a NOT_FOUND failure
            // leads to createDb.
            fireStoreDB = FirebaseFirestore.getInstance()
            val json = HashMap<String, Any>()
            json["scenario_name"] = "topic_change"
            json["screen_name"] = AnalyticsConstants.topic_screen
            json["platform"] = "Android"
            json["phone"] = phonenumber
            json["datetime"] = System.currentTimeMillis().toString()

            Log.e("Json", json.toString())
            val values = HashMap<String, Any>()
            values["topic_name"] = topicName
            json[eventField] = values

            fireStoreDB.collection(collectionPath).document(documentPath)
                .update(arrayField, FieldValue.arrayUnion(json))
                .addOnSuccessListener {
                    Log.e("Document added ID: ", "success")
                }
                .addOnFailureListener {
                    Log.e("Error adding document", it.toString())
                    if ((it as? FirebaseFirestoreException)?.code == FirebaseFirestoreException.Code.NOT_FOUND) createDb()
                }
        }

        @JvmStatic
        fun onQuizSelection(
            phonenumber: String,
            quiz_id: Int,
            start_datetime: String,
            category_name: String,
            topic_name: String,
            entry_fees: String,
            number_of_participants: String,
            total_winning_prize: String,
            quiz_type: String,
            eventName: String,
            screenName: String
        ) {
            // The caller supplies both scenario_name and screen_name here, so this one method can
            // record several quiz events; failures are only logged.
            fireStoreDB = FirebaseFirestore.getInstance()
            val json = HashMap<String, Any>()
            json["scenario_name"] = eventName
            json["screen_name"] = screenName
            json["platform"] = "Android"
            json["phone"] = phonenumber
            json["datetime"] = System.currentTimeMillis().toString()

            Log.e("Json", json.toString())
            // Add Quiz list
            val values = HashMap<String, Any>()
            // quiz_id is stored as a number, while the remaining details are kept as the strings
            // passed in.
            values["id"] = quiz_id
            values["start_datetime"] = start_datetime
            values["category_name"] = category_name
            values["topic_name"] = topic_name
            values["entry_fees"] = entry_fees
            values["number_of_participants"] = number_of_participants
            values["total_winning_prize"] = total_winning_prize
            values["quiz_type"] = quiz_type
            json[eventField] = values

            fireStoreDB.collection(collectionPath).document(documentPath)
                .update(arrayField, FieldValue.arrayUnion(json))
                .addOnSuccessListener {
                    Log.e("Document added ID: ", "success")
                }
                .addOnFailureListener {
                    Log.e("Error adding document", it.toString())
                }
        }

        /************************************************************************ Wallet Level *******************************************************************************************************************/

        @JvmStatic
        fun addCash(
            phonenumber: String,
            email: String,
            amount: String,
            datetime: String,
            payment_gateway: String,
            payment_method: String,
            transactionId: String,
            scenario: String
        ) {
            // Records one stage of an add-cash flow. The scenario string sets scenario_name and
            // also decides which status and transaction fields appear in the details.
            fireStoreDB = FirebaseFirestore.getInstance()
            val json = HashMap<String, Any>()
            json["scenario_name"] = scenario
            json["screen_name"] = AnalyticsConstants.add_cash_screen
            json["platform"] = "Android"
            json["phone"] = phonenumber
            json["datetime"] = System.currentTimeMillis().toString()
            Log.e("Json", json.toString())
            val values = HashMap<String, Any>()
            values["email"] = email
            values["amount"] = amount
            // The caller's datetime is stored in the details beside the method's own top-level
            // timestamp; the two are never compared.
            values["datetime"] = datetime
            values["payment_gateway"] = payment_gateway
            values["payment_method"] = payment_method

            // Maps the four known scenarios to a status, e.g. "add_cash_pending" gives status
            // "Pending". Any other scenario is still written, but without a status key.
            if(scenario == "add_cash"){
                values["status"] = "AddCash"
            }else if(scenario == "add_cash_success"){
                values["status"] = "Success"
            }else if(scenario == "add_cash_pending"){
                values["status"] = "Pending"
            }else if(scenario == "add_cash_failed"){
                values["status"] = "Failed"
            }

            // transactionId is stored only for "add_cash_success"; in every other case the
            // argument is not written.
            if(scenario == "add_cash_success"){
                values["transaction_id"] = transactionId
            }

            // Comes from a second currentTimeMillis call, so it can be a few milliseconds later
            // than the top-level datetime.
            values["createdTime"] = System.currentTimeMillis().toString()
            json[eventField] = values

            fireStoreDB.collection(collectionPath).document(documentPath)
                .update(arrayField, FieldValue.arrayUnion(json))
                .addOnSuccessListener {
                    Log.e("Document added ID: ", "success")
                }
                .addOnFailureListener {
                    // Any failure, including a missing document, is only logged, and this payment
                    // event is not stored.
                    Log.e("Error adding document", it.toString())
                }
        }

        @JvmStatic
        fun addWithdraw(
            phonenumber: String,
            email: String,
            amount: String,
            withdrawal_method: String,
            status: String
        ) {
            // Records a withdrawal with the status stored exactly as passed; scenario_name is
            // always "withdraw_cash".
            fireStoreDB = FirebaseFirestore.getInstance()
            val json = HashMap<String, Any>()
            json["scenario_name"] = "withdraw_cash"
            json["screen_name"] = AnalyticsConstants.withdraw_screen
            json["platform"] = "Android"
            json["phone"] = phonenumber
            json["datetime"] = System.currentTimeMillis().toString()
            Log.e("Json", json.toString())
            val values = HashMap<String, Any>()
            values["email"] = email
            values["amount"] = amount
            values["withdrawal_method"] = withdrawal_method
            values["status"] = status
            json[eventField] = values

            fireStoreDB.collection(collectionPath).document(documentPath)
                .update(arrayField, FieldValue.arrayUnion(json))
                .addOnSuccessListener {
                    Log.e("Document added ID: ", "success")
                }
                .addOnFailureListener {
                    // Failures are only logged and the event is dropped; the document is not
                    // created here.
                    Log.e("Error adding document", it.toString())
                }
        }

        /************************************************************************ My rewards Level *******************************************************************************************************************/

        @JvmStatic
        fun cardScratch(
            phonenumber: String,
            email: String,
            amount: String,
            invited_by: String,
            invited_to: String,
            scenario: String
        ) {
            // scenario_name is fixed to "scratch_card", and the caller's scenario goes into the
            // details under "scenario", so events from this method can only be told apart by that
            // nested key.
            fireStoreDB = FirebaseFirestore.getInstance()
            val json = HashMap<String, Any>()
            json["scenario_name"] = "scratch_card"
            json["screen_name"] = AnalyticsConstants.my_rewards_screen
            json["platform"] = "Android"
            json["phone"] = phonenumber
            json["datetime"] = System.currentTimeMillis().toString()
            Log.e("Json", json.toString())
            val values = HashMap<String, Any>()
            values["email"] = email
            values["amount"] = amount
            values["scenario"] = scenario
            values["invited_by"] = invited_by
            values["invited_to"] = invited_to
            json[eventField] = values

            fireStoreDB.collection(collectionPath).document(documentPath)
                .update(arrayField, FieldValue.arrayUnion(json))
                .addOnSuccessListener {
                    Log.e("Document added ID: ", "success")
                }
                .addOnFailureListener {
                    // Failures are only logged, so a scratch event written while the document is
                    // missing is lost.
                    Log.e("Error adding document", it.toString())
                }
        }

    }
}
