/*
 * Result categories covering news sections, listings, searches, filters and job results.
 */
package dk.cydatix.mbo.models;

public enum ResultType {
    normal,
    breaking,
    popular,
    advertorial,
    byggeri_arkitektur,
    handverk,
    politik,
    energi_renovering,
    latest,
    featured,
    details,
    search,
    dealer,
    categorymodels, categoryparams, powergear,
    searchparams, estate_search, clientId, filters, jobs_latest, jobs_popular, jobs_search
}
