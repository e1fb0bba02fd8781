/*
 * Runs a consent screen with two layers: it builds presentation models for the layer now showing,
 * binds them to the view, and turns user actions into consent-manager calls. Those actions are
 * buttons, links, the back press, a language change and the opt-out switch. Each layer build
 * resets the categories/services mediator, maps every tab's cards through the category or service
 * mapper linked to that mediator, then starts it, so toggle state always belongs to the layer on
 * screen. Switching layers changes viewData.settings first and then rebuilds. Every consent
 * decision ends in dismissView, which tears state down before the view closes.
 */
package com.usercentrics.sdk.ui

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.usercentrics.sdk.PredefinedUIViewData
import com.usercentrics.sdk.PredefinedUIViewHandlers
import com.usercentrics.sdk.UsercentricsUISettings
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType
import com.usercentrics.sdk.models.settings.PredefinedUICardUI
import com.usercentrics.sdk.models.settings.PredefinedUICardUISection
import com.usercentrics.sdk.models.settings.PredefinedUICategoriesContent
import com.usercentrics.sdk.models.settings.PredefinedUILabels
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.models.settings.PredefinedUILinkType
import com.usercentrics.sdk.models.settings.PredefinedUIServicesContent
import com.usercentrics.sdk.models.settings.PredefinedUIViewSettings
import com.usercentrics.sdk.predefinedUI.PredefinedUIConsentManager
import com.usercentrics.sdk.ui.components.cards.UCControllerIdPM
import com.usercentrics.sdk.ui.components.cookie.UCCookiesDialog
import com.usercentrics.sdk.ui.components.cookie.UCCookiesDialogPM
import com.usercentrics.sdk.ui.extensions.addHttpsIfNeeded
import com.usercentrics.sdk.ui.extensions.copyToClipboard
import com.usercentrics.sdk.ui.mappers.UCCategoryMapper
import com.usercentrics.sdk.ui.mappers.UCCategoryMapperImpl
import com.usercentrics.sdk.ui.mappers.UCServiceMapper
import com.usercentrics.sdk.ui.mappers.UCServiceMapperImpl
import com.usercentrics.sdk.ui.mediators.CategoriesServicesMediator
import com.usercentrics.sdk.ui.mediators.UCToggleBinderHolder

/**
 * Construction binds the first model at once through init, so the view must accept bindLayer calls
 * as soon as this object exists.
 */
internal class UIHolderManagerImpl(
    private val activity: FragmentActivity,
    private val uiHolder: PredefinedUIHolder,
    private val view: UCPredefinedUIView,
    override val predefinedUISettings: UsercentricsUISettings
) : UIHolderManager {
    private val categoryMapper: UCCategoryMapper = UCCategoryMapperImpl()
    /**
     * The service mapper gets this class's URL opener and cookie-dialog launcher, so links and
     * cookie details on service cards run through this activity.
     */
    private val serviceMapper: UCServiceMapper = UCServiceMapperImpl(
        ::onOpenUrl, ::showCookiesDialog
    )
    private val categoriesServicesMediator = CategoriesServicesMediator()
    private val viewHandlers: PredefinedUIViewHandlers = uiHolder.viewHandlers
    private val consentManager: PredefinedUIConsentManager = uiHolder.consentManager
    /**
     * Null means the user has not touched the opt-out switch; once touched it holds the last
     * state, which onBackPressed and onOkSettingsClick read.
     */
    private var optOutToggleValue: Boolean? = null
    /**
     * Mutable because a language change replaces the whole data set; dataSettings must be
     * reassigned with it to stay in sync.
     */
    private var viewData: PredefinedUIViewData = uiHolder.data
    private var dataSettings: PredefinedUIViewSettings = viewData.settings

    init {
        initView()
    }

    private fun initView() {
        resetMediators()
        view.bindLayer(buildLayerPM())
    }

    /**
     * Order matters: the second layer takes priority, then a touched switch, then a plain close.
     * For example, with the switch set to false on the first layer, back runs onOkSettingsClick,
     * which accepts all.
     */
    override fun onBackPressed(): Boolean {
        val userHasInteractedWithToggle = optOutToggleValue != null

        when {
            viewData.settings.isShowingSecondLayer -> {
                viewData.settings.showFirstLayer()
                view.navigateBack(buildLayerPM())
            }
            userHasInteractedWithToggle -> onOkSettingsClick()
            else -> onCloseClick()
        }

        // The back press is always consumed
        return true
    }

    /**
     * A blank URL is thrown on purpose so it reaches the same catch as a failed parse or launch;
     * errors are logged and never crash the screen.
     */
    private fun onOpenUrl(url: String) {
        try {
            if (url.isBlank()) {
                throw IllegalArgumentException("Empty URL")
            }
            val secureUrl = url.addHttpsIfNeeded()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(secureUrl))
                .putExtra("com.android.browser.application_id", activity.packageName)

            activity.startActivity(intent)
        } catch (error: Throwable) {
            PredefinedUIDependencyManager.logger?.error("Error when opening URL<$url>", error)
        }
    }

    /**
     * On success the new data replaces viewData and dataSettings, and the current layer is rebuilt
     * in the new language. The failure callback is empty, so the old language stays.
     */
    override fun onSelectLanguage(selectedLanguage: String) {
        viewHandlers.updateLanguage(
            selectedLanguage,
            {
                viewData = it
                dataSettings = viewData.settings
                view.bindLayer(buildLayerPM())
            },
            { }
        )
    }

    override fun onOptOutSwitchChanged(state: Boolean) {
        optOutToggleValue = state
    }

    /**
     * Button types not listed here are ignored.
     */
    override fun onButtonClick(type: PredefinedUIButtonType) {
        when (type) {
            PredefinedUIButtonType.ACCEPT_ALL -> onAcceptAllSettingsClick()
            PredefinedUIButtonType.DENY_ALL -> onDenyAllSettingsClick()
            PredefinedUIButtonType.OK -> onOkSettingsClick()
            PredefinedUIButtonType.SAVE_SETTINGS -> onSaveSettingsClick()
            PredefinedUIButtonType.MANAGE_SETTINGS -> onManageSettingsClick()
            else -> {
            }
        }
    }

    override fun onLinkClick(link: PredefinedUILink) {
        when (link.linkType) {
            // A link with no URL becomes an empty string, which onOpenUrl rejects and logs.
            PredefinedUILinkType.URL -> onOpenUrl(link.url ?: "")
            PredefinedUILinkType.MANAGE_SETTINGS -> onNavigateToSecondLayer(link.linkType)
            PredefinedUILinkType.VENDOR_LIST -> onNavigateToSecondLayer(link.linkType)
        }
    }

    private fun onSaveSettingsClick() {
        // The user decisions come from the mediator, so they reflect the toggles of the layer
        // built most recently.
        val result = consentManager.save(decisionLayer = uiHolder.decisionLayer(), userDecisions = categoriesServicesMediator.getUserDecisions())
        dismissView(result)
    }

    private fun onManageSettingsClick() {
        onNavigateToSecondLayer(PredefinedUILinkType.MANAGE_SETTINGS)
    }

    /**
     * The switch value picks the action: true denies all, while false or untouched (null) accepts
     * all. Unlike the explicit buttons, no decision layer is passed.
     */
    private fun onOkSettingsClick() {
        val result = if (optOutToggleValue == true) {
            consentManager.denyAll(decisionLayer = null)
        } else {
            consentManager.acceptAll(decisionLayer = null)
        }
        dismissView(result)
    }

    private fun onCloseClick() {
        val result = consentManager.close()
        dismissView(result)
    }

    private fun onAcceptAllSettingsClick() {
        val result = consentManager.acceptAll(decisionLayer = uiHolder.decisionLayer())
        dismissView(result)
    }

    private fun onDenyAllSettingsClick() {
        val result = consentManager.denyAll(decisionLayer = uiHolder.decisionLayer())
        dismissView(result)
    }

    private fun onNavigateToSecondLayer(linkType: PredefinedUILinkType) {
        // The settings are changed first because buildLayerPM reads the current layer from them;
        // navigateForward is used instead of bindLayer.
        viewData.settings.showSecondLayer(linkType)
        view.navigateForward(buildLayerPM())
    }

    private fun showCookiesDialog(model: UCCookiesDialogPM) {
        UCCookiesDialog
            .newInstance(model)
            .show(activity.supportFragmentManager, UCCookiesDialog::class.simpleName)
    }

    private fun onCopyControllerId() {
        // This copies the top-level controller ID from viewData, not the section's value, using
        // the localized controller-ID label.
        activity.copyToClipboard(viewData.controllerId, dataSettings.internationalizationLabels.general.controllerId)
    }

    /**
     * True only while the second layer is showing.
     */
    override val canNavigateBack: Boolean
        get() = dataSettings.isShowingSecondLayer

    override val labels: PredefinedUILabels
        get() = dataSettings.internationalizationLabels

    /**
     * Each tab becomes one page, and the when over content types yields the matching card list for
     * it.
     */
    private fun buildContent(layerSettings: PredefinedUILayerSettings): UCLayerContentPM {
        val contentSettings = layerSettings.contentSettings

        return UCLayerContentPM(
            selectedPageIndex = contentSettings.initialTabIndex,
            pages = contentSettings.tabs.map { tab ->
                when (val content = tab.content) {
                    is PredefinedUIServicesContent -> UCLayerTabPM(tab.title, buildServicesContent(content))
                    is PredefinedUICategoriesContent -> UCLayerTabPM(tab.title, buildCategoriesContent(content))
                }
            }
        )
    }

    private fun buildServicesContent(tabContent: PredefinedUIServicesContent): List<UCCardsContentPM> {
        return tabContent.cardUISections.map { cardUISection ->
            UCCardsContentPM(
                title = cardUISection.title,
                cards = cardUISection.cards.map { service ->
                    val mainBinder = createMainToggleBinder(cardUI = service)
                    // Unlike categories, service cards also receive the localized labels.
                    serviceMapper.map(service, mainBinder, categoriesServicesMediator, dataSettings.internationalizationLabels)
                },
                controllerIDPM = buildControllerID(cardUISection)
            )
        }
    }

    /**
     * Sections without a controller ID get no ID row. Category sections always pass null.
     */
    private fun buildControllerID(cardUISection: PredefinedUICardUISection): UCControllerIdPM? {
        val controllerID = cardUISection.controllerID ?: return null

        return UCControllerIdPM(
            label = controllerID.label,
            value = controllerID.value,
            onCopy = this::onCopyControllerId
        )
    }

    private fun buildCategoriesContent(tabContent: PredefinedUICategoriesContent): List<UCCardsContentPM> {
        return tabContent.cardUISections.map { cardUISection ->
            UCCardsContentPM(
                title = cardUISection.title,
                cards = cardUISection.cards.map { category ->
                    val mainBinder = createMainToggleBinder(cardUI = category)
                    categoryMapper.map(category, mainBinder, categoriesServicesMediator)
                },
                controllerIDPM = null
            )
        }
    }

    /**
     * Creating the binder inside the mediator links each card's main toggle to the mediator's
     * shared state.
     */
    private fun createMainToggleBinder(cardUI: PredefinedUICardUI): UCToggleBinderHolder {
        return categoriesServicesMediator.createMainToggleBinder(cardUI)
    }

    private fun resetMediators() {
        categoriesServicesMediator.reset()
    }

    private fun startMediators() {
        categoriesServicesMediator.start()
    }

    private fun buildLayerPM(): UCLayerPM {
        // Returns the settings of whichever layer is currently showing, so the same builder serves
        // both the first and second layers. The previous layer's binders are cleared first.
        resetMediators()
        // Calling get() at build time means the choice of layer made by showFirstLayer or
        // showSecondLayer takes effect here.
        val layerSettings = dataSettings.layerSettings.get()
        return UCLayerPM(
            manager = this,
            header = layerSettings.headerSettings,
            footer = layerSettings.footerSettings,
            content = buildContent(layerSettings)
        ).also {
            // The mediator is started only after every binder of the new layer exists, so it
            // begins with the full set of toggles.
            startMediators()
        }
    }

    private fun dismissView(userResponse: PredefinedUIResponse) {
        // State is torn down before the view closes, so any later callback finds no leftover
        // switch value.
        tearDown()
        view.dismissView(userResponse)
    }

    /**
     * This is internal so owners can release resources without a decision. Clearing the switch
     * value stops a reused manager from treating the next back press as an OK.
     */
    internal fun tearDown() {
        optOutToggleValue = null
        PredefinedUIDependencyManager.tearDown()
    }
}
