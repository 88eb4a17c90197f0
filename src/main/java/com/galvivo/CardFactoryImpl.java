/*
 * Maps an integer card type to a new card view for callers of the ICardItemFactory interface.
 * getInstance hands out one shared factory, created on first use under a class lock.
 * createCardView builds a fresh view on each call through a switch over fixed codes. Code 0 and
 * any code without a case both give an EmptyCardImpl, so an unknown type renders as an empty card
 * instead of failing.
 */
package com.galvivo;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.card.AccountAddressCardImpl;
import com.galvivo.card.AccountAddressSelectedCardImpl;
import com.galvivo.card.AccountWithdrawCardImpl;
import com.galvivo.card.AdvBigPictureCardImpl;
import com.galvivo.card.ChannelItemCardImpl;
import com.galvivo.card.CommentCardImpl;
import com.galvivo.card.CommentDetailReplyCardImpl;
import com.galvivo.card.DownloadAriaMovieCardImpl;
import com.galvivo.card.DownloadAriaOtherCardImpl;
import com.galvivo.card.DownloadVideoCardImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;
import com.galvivo.card.FavoriteMovieCardImpl;
import com.galvivo.card.FavoriteVideoCardImpl;
import com.galvivo.card.FeedCarouseImageCardImpl;
import com.galvivo.card.FeedGridCardImpl;
import com.galvivo.card.FeedIndexActorsCardImpl;
import com.galvivo.card.FeedIndexActorsItem2CardImpl;
import com.galvivo.card.FeedIndexActorsItemCardImpl;
import com.galvivo.card.FeedIndexClassesCardImpl;
import com.galvivo.card.FeedIndexClassesItem2CardImpl;
import com.galvivo.card.FeedIndexClassesItemCardImpl;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.card.FeedIndexDynamicItemViewCard0;
import com.galvivo.card.FeedIndexDynamicItemViewCard1;
import com.galvivo.card.FeedIndexDynamicItemViewCard2;
import com.galvivo.card.FeedIndexHitsCardImpl;
import com.galvivo.card.FeedIndexTopicsCardImpl;
import com.galvivo.card.FeedSearchLayoutCardImpl;
import com.galvivo.card.FeedSpotViewCardImpl;
import com.galvivo.card.FeedViewPagerCardImpl;
import com.galvivo.card.FeedbackItemCardImpl;
import com.galvivo.card.FindMovieItemCardImpl;
import com.galvivo.card.FollowDramaCardImpl;
import com.galvivo.card.FunctionEnterItemCardImpl;
import com.galvivo.card.InviteItemCardImpl;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.card.ListPlayerVideoCardImpl;
import com.galvivo.card.LiveRoomCardImpl;
import com.galvivo.card.MovieItemCardImpl;
import com.galvivo.card.MovieItemCardOfHorizonImpl;
import com.galvivo.card.MovieItemCardOfPortraitImpl;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.card.PlanetMovieCardImpl;
import com.galvivo.card.RecordMovieCardImpl;
import com.galvivo.card.RecordVideoCardImpl;
import com.galvivo.card.SearchMovieCardImpl;
import com.galvivo.card.SearchRecommendItemCardImpl;
import com.galvivo.card.SearchVideoCardImpl;
import com.galvivo.card.TaskCenterItemCardImpl;
import com.galvivo.card.TaskCenterTitleItemCardImpl;
import com.galvivo.card.ThunderMovieCardImpl;
import com.galvivo.card.ThunderUnkownCardImpl;
import com.galvivo.card.WebFavoriteCardImpl;
import com.galvivo.card.WebHistoryCardImpl;
import com.galvivo.card.WebHotSearchCardImpl;
import com.galvivo.card.WebSearchHistoryCardImpl;

public class CardFactoryImpl implements ICardItemFactory<CardItemData, AbsCardItemView> {

    /**
     * Set once by getInstance; the factory holds no other state, so one shared instance can serve
     * every caller.
     */
    private static CardFactoryImpl instance;

    /**
     * The null check runs before and again inside the class lock, so two threads racing on first
     * use do not each keep their own factory, and later calls skip the lock.
     */
    public static CardFactoryImpl getInstance() {
        if (instance == null) {
            synchronized (CardFactoryImpl.class) {
                if (instance == null) {
                    instance = new CardFactoryImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public AbsCardItemView createCardView(Context context, int card) {
        switch (card) {
            // 0 returns the same class as the default branch, so it works as an explicit
            // placeholder type.
            case 0:
                return new EmptyCardImpl(context);
            case 1:
                return new FeedViewPagerCardImpl(context);
            case 2:
                return new FeedCarouseImageCardImpl(context);
            case 3:
                return new FeedGridCardImpl(context);
            case 4:
                return new FeedSearchLayoutCardImpl(context);
            case 5:
                return new AdvBigPictureCardImpl(context);
            case 6:
                return new FeedSpotViewCardImpl(context);
            case 7:
                return new PlanetMovieCardImpl(context);
            // 700 is a second planet-movie layout, numbered apart from the low codes next to its
            // sibling at 7.
            case 700:
                return new PlanetMovie2CardImpl(context);
            case 21:
                return new ThunderMovieCardImpl(context);
            case 20:
                return new SearchRecommendItemCardImpl(context);
            // Codes 8, 18, 19 and 22 have no case; for example createCardView(ctx, 8) falls to
            // default and returns EmptyCardImpl.
            case 9:
                return new SearchMovieCardImpl(context);
            case 10:
                return new SearchVideoCardImpl(context);
            case 11:
                return new FavoriteMovieCardImpl(context);
            case 12:
                return new FavoriteVideoCardImpl(context);
            case 13:
                return new RecordMovieCardImpl(context);
            case 14:
                return new RecordVideoCardImpl(context);
            case 15:
                return new InviteTitleCardImpl(context);
            case 16:
                return new InviteItemCardImpl(context);
            case 17:
                return  new ChannelItemCardImpl(context);
            case 23:
                return new ThunderUnkownCardImpl(context);
            case 24:
                return new WebHistoryCardImpl(context);
            case 25:
                return new WebFavoriteCardImpl(context);
            case 26:
                return new WebSearchHistoryCardImpl(context);
            case 27:
                return new WebHotSearchCardImpl(context);
            case 28:
                return new CommentCardImpl(context);
            case 29:
                return new CommentDetailReplyCardImpl(context);
            case 30:
                return new ListPlayerVideoCardImpl(context);
            // 31 to 34 build the FeedIndex container cards, 35 to 38 the actor and class item
            // cards in two variants each, and 39 to 41 three dynamic item views.
            case 31:
                return new FeedIndexActorsCardImpl(context);
            case 32:
                return new FeedIndexDynamicCardImpl(context);
            case 33:
                return new FeedIndexHitsCardImpl(context);
            case 34:
                return new FeedIndexClassesCardImpl(context);
            case 35:
                return new FeedIndexActorsItemCardImpl(context);
            case 36:
                return new FeedIndexClassesItemCardImpl(context);
            case 37:
                return new FeedIndexActorsItem2CardImpl(context);
            case 38:
                return new FeedIndexClassesItem2CardImpl(context);
            case 39:
                return new FeedIndexDynamicItemViewCard0(context);
            case 40:
                return new FeedIndexDynamicItemViewCard1(context);
            case 41:
                return new FeedIndexDynamicItemViewCard2(context);
            case 42:
                return new FeedIndexTopicsCardImpl(context);
            case 43:
                return new FindMovieItemCardImpl(context);
            case 44:
                return new FeedbackItemCardImpl(context);
            case 45:
                return new LiveRoomCardImpl(context);
            case 46:
                return new TaskCenterItemCardImpl(context);
            case 47:
                return new TaskCenterTitleItemCardImpl(context);
            case 48:
                return new FollowDramaCardImpl(context);
            case 49:
                return new FunctionEnterItemCardImpl(context);
            // 50 to 56 run without gaps; DownloadVideoCardImpl at 56 is a separate type from the
            // Aria download cards at 53 and 54.
            case 50:
                return new AccountAddressCardImpl(context);
            case 51:
                return new AccountAddressSelectedCardImpl(context);
            case 52:
                return new AccountWithdrawCardImpl(context);
            case 53:
                return new DownloadAriaMovieCardImpl(context);
            case 54:
                return new DownloadAriaOtherCardImpl(context);
            case 55:
                return new EpisodeSelectorCardImpl(context);
            case 56:
                return new DownloadVideoCardImpl(context);
            // 800 to 802 are three variants of the movie item (plain, portrait, horizontal),
            // chosen by code alone.
            case 800:
                return new MovieItemCardImpl(context);
            case 801:
                return new MovieItemCardOfPortraitImpl(context);
            case 802:
                return new MovieItemCardOfHorizonImpl(context);
            // Any other value, negative or large, yields an empty card, so a type added elsewhere
            // but not here shows blank instead of crashing.
            default:
                return new EmptyCardImpl(context);
        }
    }

}
